/*
 * Maps colleges, each with its city id and crawled flag, between the colleges table and College
 * objects, and fetches the full list through CollegeOperations.
 */
package com.miralor.noodles.mobile.library.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.College;

import java.io.IOException;
import java.util.List;

import org.springframework.social.noodles.api.CollegeOperations;

public class Colleges implements PersistableResource<College> {

    @Inject
    CollegeOperations mCollegeOperations;

    @Override
    public Cursor getCursor(SQLiteDatabase database) {
        return database.query("colleges", new String[]{"id", "name", "city_id", "is_crawled"},
                null, null, null, null, null);
    }

    @Override
    public College loadFrom(Cursor cursor) {
        // Columns are read by position, so this order must match the projection in getCursor: id,
        // name, city_id, is_crawled.
        College college = new College();
        college.setId(cursor.getInt(0));
        college.setName(cursor.getString(1));
        college.setCityId(cursor.getInt(2));
        college.setIs_crawled(cursor.getInt(3));
        return college;
    }

    @Override
    public void store(SQLiteDatabase writableDatabase, List<College> data) {
        // The table is emptied first, so the stored rows are exactly the last list received;
        // because of replace, a duplicate id in that list keeps only its last entry.
        writableDatabase.delete("colleges", null, null);
        ContentValues values = new ContentValues(4);
        for (College college : data) {
            // One ContentValues is reused and cleared for each college, so no column carries over
            // from the previous one.
            values.clear();
            values.put("id", college.getId());
            values.put("name", college.getName());
            values.put("city_id", college.getCityId());
            values.put("is_crawled", college.getIs_crawled());
            writableDatabase.replace("colleges", null, values);
        }
    }

    @Override
    public List<College> request() throws IOException {
        // No fingerprint is sent, so the server answers with the full list.
        return mCollegeOperations.getColleges(null).getData();
    }
}
