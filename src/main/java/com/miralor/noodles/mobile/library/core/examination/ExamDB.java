/*
 * SQLite helper for the local exam database; onCreate makes one table of integer columns for the
 * user, recruitment, exam, begin time, paper duration and answer sheet, with no primary key.
 */
package com.miralor.noodles.mobile.library.core.examination;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local "exam" database: one row per started examination, written and read by DbUtils.
 */
public class ExamDB extends SQLiteOpenHelper {

    public ExamDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE exam (userId INTEGER, recruitmentId INTEGER, examId INTEGER,"
                + " beginTime INTEGER, paperDuration INTEGER, answerSheetId INTEGER)");
    }

    /**
     * Empty, so raising the version keeps the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
