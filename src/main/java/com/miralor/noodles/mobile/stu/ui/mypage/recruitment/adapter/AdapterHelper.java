/*
 * Holds the text and day helpers shared by both recruitment list adapters. The adapters use them
 * to shorten enterprise names, mark items created within a day of today as newest, and choose the
 * today, tomorrow or weekday label.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.recruitment.adapter;

import android.text.TextUtils;

import com.miralor.noodles.mobile.library.util.DateUtils;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

class AdapterHelper {

    /**
     * Names of 13 or more characters are cut to 11 characters plus "...". A 15-character name
     * becomes 14 characters, a 12-character name is kept as is, and a null or empty name gives "".
     */
    public static String getTitle(String title) {
        String className;
        if (TextUtils.isEmpty(title)) {
            className = "";
        } else if (title.length() >= 13) {
            className = title.substring(0, 11);
            className += "...";
        } else {
            className = title;
        }
        return className;
    }

    /**
     * Both calendars are built the same way: they start from the current instant and only their
     * year, month and day fields are replaced, so the time of day roughly cancels out and
     * DateUtils counts whole days.
     */
    public static long getDiff(Timestamp createAt) {
        Date todayDate = new Date();
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        int ty = todayDate.getYear();
        int tm = todayDate.getMonth();
        int td = todayDate.getDate();
        today.set(ty, tm, td);

        int cy = createAt.getYear();
        int cm = createAt.getMonth();
        int cd = createAt.getDate();
        Calendar target = Calendar.getInstance();
        target.set(cy, cm, cd);

        long diff = DateUtils.getDiff(today, target, DateUtils.TIME_UNIT.DAYS);

        return diff;
    }

    /**
     * The day difference from getDiff is compared by its absolute value, so items created one day
     * before or after today also count as newest.
     */
    public static boolean isNewest(Timestamp createAt) {
        long diff = getDiff(createAt);
        return Math.abs(diff) <= 1;
    }

}
