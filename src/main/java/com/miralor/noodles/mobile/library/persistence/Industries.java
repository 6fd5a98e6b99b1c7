/*
 * Maps industries, just id and name, between the industries table and Industry objects, and
 * fetches the full list through IndustryOperations.
 */
package com.miralor.noodles.mobile.library.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.Industry;

import java.io.IOException;
import java.util.List;

import org.springframework.social.noodles.api.IndustryOperations;

public class Industries implements PersistableResource<Industry> {

    @Inject
    IndustryOperations mIndustryOperations;

    @Override
    public Cursor getCursor(SQLiteDatabase database) {
        return database.query("industries", new String[]{"id", "name"}, null, null, null, null, null);
    }

    @Override
    public Industry loadFrom(Cursor cursor) {
        Industry industry = new Industry();
        // Column 0 is the id and column 1 the name, following the projection in getCursor.
        industry.setId(cursor.getInt(0));
        industry.setName(cursor.getString(1));
        return industry;
    }

    @Override
    public void store(SQLiteDatabase writableDatabase, List<Industry> data) {
        // Clearing the table first means a refresh drops industries the server no longer lists;
        // replace then keeps the last of any repeated id.
        writableDatabase.delete("industries", null, null);
        ContentValues values = new ContentValues(2);
        for (Industry industry : data) {
            // The single ContentValues is cleared on each pass before the two columns are put.
            values.clear();
            values.put("id", industry.getId());
            values.put("name", industry.getName());
            writableDatabase.replace("industries", null, values);
        }
    }

    @Override
    public List<Industry> request() throws IOException {
        // No fingerprint is sent, so the server answers with the full list.
        return mIndustryOperations.getIndustries(null).getData();
    }
}
