package com.miralor.noodles.mobile.library.util;

/**
 * Formatting of durations
 */
public class TimeUnit {

    /**
     * Format a duration as minutes and seconds, e.g. "%02d:%02d" gives "05:00" for 300000
     *
     * @param format format taking the minutes and the seconds
     * @param millis duration in milliseconds
     */
    public static String getFormatTime(String format, long millis) {
        long seconds = millis / 1000;
        return String.format(format, seconds / 60, seconds % 60);
    }
}
