/*
 * Serves each reference list from cache.db when rows are stored and otherwise from the server,
 * writing what the server returns back into the database. The four public getters each pass one
 * injected PersistableResource to get, which uses its cursor and row mapping when reading and its
 * request and store when refreshing. The injected resources are set after the constructor runs, so
 * they can be used only from the getters onward.
 */
package com.miralor.noodles.mobile.library.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.miralor.noodles.data.api.College;
import com.miralor.noodles.data.api.Industry;
import com.miralor.noodles.data.api.Province;
import com.miralor.noodles.data.api.SkillType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reference data (colleges, industries, provinces with their cities, skill types) kept in a local
 * database: served from there once stored, requested from the server when nothing is stored or
 * when a reload is forced.
 */
@Singleton
public class AccountDataManager {

    private static final String DB_NAME = "cache.db";
    private static final int VERSION = 1;

    private final SQLiteOpenHelper mHelper;

    @Inject
    Colleges mColleges;

    @Inject
    Industries mIndustries;

    @Inject
    Provinces mProvinces;

    @Inject
    SkillTypes mSkillTypes;

    @Inject
    public AccountDataManager(Context context) {
        // The application context is kept so this singleton does not hold on to whatever context
        // was passed in, such as an activity.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs once, when cache.db is first created, and builds every table the resources
                // read and write.
                db.execSQL("CREATE TABLE colleges (id INTEGER PRIMARY KEY, name TEXT, city_id INTEGER, is_crawled INTEGER)");
                db.execSQL("CREATE TABLE industries (id INTEGER PRIMARY KEY, name TEXT)");
                db.execSQL("CREATE TABLE provinces (id INTEGER PRIMARY KEY, name TEXT)");
                db.execSQL("CREATE TABLE cities (id INTEGER PRIMARY KEY, name TEXT, hot INTEGER, favourite INTEGER, province_id INTEGER)");
                db.execSQL("CREATE TABLE skill_types (id INTEGER PRIMARY KEY, name TEXT)");
                db.execSQL("CREATE TABLE skills (id INTEGER PRIMARY KEY, name TEXT, skill_type_id INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public List<College> getColleges(boolean forceReload) throws IOException {
        return get(mColleges, forceReload);
    }

    public List<Industry> getIndustries(boolean forceReload) throws IOException {
        return get(mIndustries, forceReload);
    }

    public List<Province> getProvinces(boolean forceReload) throws IOException {
        return get(mProvinces, forceReload);
    }

    public List<SkillType> getSkillTypes(boolean forceReload) throws IOException {
        return get(mSkillTypes, forceReload);
    }

    private <E> List<E> get(PersistableResource<E> resource, boolean forceReload) throws IOException {
        // An empty cache looks the same as a server list that was empty, so an empty list is
        // requested again on every call.
        if (!forceReload) {
            List<E> cached = load(resource);
            if (!cached.isEmpty()) {
                return cached;
            }
        }
        // The request runs before the database is touched, so if it throws IOException the stored
        // rows stay as they were.
        List<E> items = resource.request();
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // store deletes the table and then inserts, so if any insert fails midway the transaction
        // keeps the old rows.
        db.beginTransaction();
        try {
            resource.store(db, items);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return items;
    }

    private <E> List<E> load(PersistableResource<E> resource) {
        List<E> items = new ArrayList<E>();
        Cursor cursor = resource.getCursor(mHelper.getReadableDatabase());
        // The cursor is closed even if loadFrom throws.
        try {
            while (cursor.moveToNext()) {
                items.add(resource.loadFrom(cursor));
            }
        } finally {
            cursor.close();
        }
        return items;
    }
}
