/*
 * A thin wrapper that forwards messages to Android's error-level log.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.exam;

import android.util.Log;

public class DLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
