package com.miralor.noodles.mobile.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date formatting, parsing and comparison
 */
public class DateUtils {

    /**
     * Unit of {@link #getDiff}
     */
    public enum TIME_UNIT {
        DAYS(24L * 60 * 60 * 1000),
        HOURS(60L * 60 * 1000),
        MINUTES(60L * 1000),
        SECONDS(1000L);

        private final long millis;

        TIME_UNIT(long millis) {
            this.millis = millis;
        }
    }

    /**
     * Pattern of year and month, as the resume's date fields show them
     */
    private static final String YEAR_MONTH = "yyyy/MM";

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String formatDate(Calendar calendar, String pattern) {
        return formatDate(calendar.getTime(), pattern);
    }

    /**
     * e.g. "14:30"
     */
    public static String formatToShortTime(Date date) {
        return formatDate(date, "HH:mm");
    }

    /**
     * e.g. "2015/03"
     */
    public static String formatToYearMonth(Date date) {
        return formatDate(date, YEAR_MONTH);
    }

    /**
     * @return 1 if first is after second, -1 if before, 0 if equal
     */
    public static int compareDate(Date first, Date second) {
        return Integer.signum(first.compareTo(second));
    }

    /**
     * Compare two year/month strings such as "2015/3" and "2015/12"
     *
     * @return 1 if first is later, -1 if earlier, 0 if equal
     * @throws IllegalArgumentException when either is no year/month
     */
    public static int compareStringDate(String first, String second) {
        return compareDate(getStringDateTime(first, YEAR_MONTH),
                getStringDateTime(second, YEAR_MONTH));
    }

    /**
     * Parse the text with the pattern
     *
     * @throws IllegalArgumentException when the text does not match
     */
    public static Date getStringDateTime(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a date of the form " + pattern + ": " + text, e);
        }
    }

    /**
     * Current time in whole minutes since 1970, the unit of an exam paper's duration
     */
    public static int GetNewTime() {
        return (int) (System.currentTimeMillis() / 60000);
    }

    /**
     * Last moment of the current year
     */
    public static Date getCurrYearLast() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), Calendar.DECEMBER, 31, 23, 59, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    /**
     * Time from the first to the second in whole units, negative when the second is earlier
     */
    public static long getDiff(Calendar from, Calendar to, TIME_UNIT unit) {
        return (to.getTimeInMillis() - from.getTimeInMillis()) / unit.millis;
    }
}
