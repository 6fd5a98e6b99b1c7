/*
 * Stores exam records in a local SQLite table named exam and reads them back for one user. One
 * shared instance opens the database through ExamDB on first use. saveExam inserts rows, and
 * getExam loads the first row whose chosen column and userId match. The getPaper... and
 * getAnswerSheetId helpers call getExam and turn a missing value into a fixed fallback.
 */
package com.miralor.noodles.mobile.library.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.miralor.noodles.data.api.Exam;
import com.miralor.noodles.mobile.library.core.examination.ExamDB;

public class DbUtils {
    private static final String DB_NAME = "exam";
    private static final int VERSION = 1;
    private static DbUtils dbUtils;
    private SQLiteDatabase sqLiteDatabase;

    /**
     * PAPER_START_TIME, PAPER_NO_DURATION and PAPER_NO_EXAM_ID are what the helpers below return
     * when the matching Exam field holds no usable value.
     */
    public static final int PAPER_NO_EXAM_ID = -1;
    public static final int PAPER_NO_ANSWER_SHEET_ID = -1;
    public static final int PAPER_START_TIME = -1;
    public static final int PAPER_NO_DURATION = -1;

    /**
     * Opens the database once and keeps the writable handle for the life of the single instance.
     */
    private DbUtils(Context context) {
        ExamDB examDB = new ExamDB(context, DB_NAME, null, VERSION);
        sqLiteDatabase = examDB.getWritableDatabase();
    }

    /**
     * Synchronized so two threads can't build two instances; only the context from the first call
     * is used, and later contexts are ignored.
     */
    public synchronized static DbUtils getInstance(Context context) {
        if (dbUtils == null) {
            dbUtils = new DbUtils(context);
        }
        return dbUtils;
    }

    /**
     * Inserts a new row on every call, even for a user and exam already stored; a null exam is
     * skipped.
     */
    public void saveExam(Exam exam) {
        if (exam != null) {
            ContentValues values = new ContentValues();
            values.put("userId", exam.getUserId());
            values.put("recruitmentId", exam.getRecruitmentId());
            values.put("examId", exam.getExamId());
            values.put("beginTime", exam.getBeginTime());
            values.put("paperDuration", exam.getPaperDuration());
            values.put("answerSheetId", exam.getAnswerSheetId());
            sqLiteDatabase.insert("exam", null, values);
        }
    }

    /**
     * params names the column that Id is matched against and is placed directly into the WHERE
     * clause, so it must be a real column of the exam table. Id and userId are bound as strings.
     * If several rows match, only the first is read; if none match, the Exam keeps the values new
     * Exam() gave it.
     */
    public Exam getExam(String params, int Id, int userId) {
        Exam exam = new Exam();
        Cursor cursor = sqLiteDatabase.query("exam", null, params + " = ? and userId= ?", new
                String[]{String.valueOf(Id), String.valueOf(userId)}, null, null, null);
        if (cursor.moveToFirst()) {
            exam.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
            exam.setRecruitmentId(cursor.getInt(cursor.getColumnIndex("recruitmentId")));
            exam.setExamId(cursor.getInt(cursor.getColumnIndex("examId")));
            exam.setBeginTime(cursor.getInt(cursor.getColumnIndex("beginTime")));
            exam.setPaperDuration(cursor.getInt(cursor.getColumnIndex("paperDuration")));
            exam.setAnswerSheetId(cursor.getInt(cursor.getColumnIndex("answerSheetId")));
        }
        cursor.close();
        return exam;
    }

    public int getPaperStartTime(String params, final Integer recrutmentId, final Integer userId) {
        return (getExam(params, recrutmentId, userId).getBeginTime() == null
                ? PAPER_START_TIME : dbUtils.getExam(params, recrutmentId, userId).getBeginTime());
    }

    /**
     * Null and 0 both count as no duration: a stored 0 yields -1, a stored 90 yields 90. Each
     * getExam call here runs its own query.
     */
    public int getPaperDurition(String params, final Integer recrutmentId, final Integer userId) {
        return (getExam(params, recrutmentId, userId).getPaperDuration() == null || getExam(params,
                recrutmentId, userId).getPaperDuration() == 0 ? PAPER_NO_DURATION : getExam(params,
                recrutmentId, userId).getPaperDuration());
    }

    /**
     * Same rule as the duration lookup: a null or 0 exam id gives PAPER_NO_EXAM_ID.
     */
    public int getPaperExamId(String params, final Integer recrutmentId, final Integer userId) {
        return (getExam(params, recrutmentId, userId).getExamId() == null || getExam(params,
                recrutmentId, userId).getExamId() == 0 ? PAPER_NO_EXAM_ID : getExam(params,
                recrutmentId, userId).getExamId());
    }

    /**
     * Unlike the other lookups, a null answerSheetId yields 0 rather than a -1 fallback.
     */
    public int getAnswerSheetId(String params, final Integer recrutmentId, final Integer userId) {
        return (getExam(params, recrutmentId, userId).getAnswerSheetId() == null ? 0
                : getExam(params, recrutmentId, userId).getAnswerSheetId());
    }
}
