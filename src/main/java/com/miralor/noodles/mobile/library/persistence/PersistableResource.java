package com.miralor.noodles.mobile.library.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.List;

/**
 * A list of reference data that AccountDataManager requests from the server and keeps in its
 * local database: one cursor row is loaded as one item.
 */
public interface PersistableResource<E> {

    Cursor getCursor(SQLiteDatabase readableDatabase);

    E loadFrom(Cursor cursor);

    void store(SQLiteDatabase writableDatabase, List<E> items);

    List<E> request() throws IOException;
}
