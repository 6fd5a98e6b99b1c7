/*
 * Stores provinces with their cities in two tables linked by province_id, and reads them back as
 * one row per province. store numbers the provinces and writes each city under its province's
 * number. getCursor joins the tables and concatenates each city column per province, and loadFrom
 * splits those strings back into City objects. The full list is fetched through
 * ProvinceOperations.
 */
package com.miralor.noodles.mobile.library.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.City;
import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Province;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.social.noodles.api.ProvinceOperations;

public class Provinces implements PersistableResource<Province> {

    private static final String DELIM = ",";

    @Inject
    ProvinceOperations mProvinceOperations;

    @Override
    public Cursor getCursor(SQLiteDatabase database) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // One row per province, its cities' columns joined as in SkillTypes.
        builder.setTables("provinces JOIN cities ON (cities.province_id = provinces.id)");
        // The first projection string holds two columns, so the cursor has six: id at 0, name at
        // 1, then the city ids, names, hot flags and favourite flags at 2 to 5.
        return builder.query(database, new String[]{
                "provinces.id, provinces.name",
                "group_concat(cities.id)",
                "group_concat(cities.name)",
                "group_concat(cities.hot)",
                "group_concat(cities.favourite)"
        }, null, null, "provinces.id", null, null);
    }

    @Override
    public Province loadFrom(Cursor cursor) {
        Province province = new Province();
        province.setName(cursor.getString(1));
        // group_concat joins values with commas: a province whose cities have ids 10 and 11 reads
        // "10,11", which gives two entries here and two City objects below, matched by index
        // across the four arrays.
        String[] ids = cursor.getString(2).split(DELIM);
        String[] names = cursor.getString(3).split(DELIM);
        String[] hots = cursor.getString(4).split(DELIM);
        String[] favourites = cursor.getString(5).split(DELIM);
        List<City> cities = new ArrayList<City>();
        for (int i = 0; i < ids.length; i++) {
            City city = new City();
            city.setId(Integer.parseInt(ids[i]));
            city.setName(names[i]);
            city.setHot(Integer.parseInt(hots[i]));
            city.setFavourite(Integer.parseInt(favourites[i]));
            cities.add(city);
        }
        province.setCities(new CollectionWrapper<Collection<City>>().setData(cities));
        return province;
    }

    @Override
    public void store(SQLiteDatabase writableDatabase, List<Province> data) {
        // Both tables are emptied, because cities carry a province_id that is renumbered on every
        // store.
        writableDatabase.delete("provinces", null, null);
        writableDatabase.delete("cities", null, null);
        ContentValues values = new ContentValues(5);
        // Provinces have no id from the server; their position keeps them in the server's order.
        int provinceId = 0;
        for (Province province : data) {
            // The counter is incremented before use, so ids start at 1: three provinces get 1, 2
            // and 3.
            provinceId++;
            values.clear();
            values.put("id", provinceId);
            values.put("name", province.getName());
            writableDatabase.replace("provinces", null, values);
            for (City city : province.getCities().getData()) {
                values.clear();
                values.put("id", city.getId());
                values.put("name", city.getName());
                values.put("hot", city.getHot());
                values.put("favourite", city.getFavourite());
                values.put("province_id", provinceId);
                writableDatabase.replace("cities", null, values);
            }
        }
    }

    @Override
    public List<Province> request() throws IOException {
        // No fingerprint is sent, so the server answers with the full list.
        return mProvinceOperations.getProvinces(null).getData();
    }
}
