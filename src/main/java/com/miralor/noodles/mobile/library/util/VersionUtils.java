/*
 * Decides whether the start guide should be shown by keeping the last seen version code and a
 * first-run flag in the "share" preferences. isStartGuide records the current version on every
 * call, and guideFinished clears the first-run flag once the guide is done.
 */
package com.miralor.noodles.mobile.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public final class VersionUtils {

    private static final String SP_NAME = "share";
    private static final String KEY_FIRST_RUN = "isFirstRun";
    private static final String KEY_LAST_VERSION = "lastVersion";

    private VersionUtils() {
    }

    public static boolean isStartGuide(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Reads -1 when nothing is stored yet; getAppVersion also yields -1 if the package lookup
        // fails.
        int lastVersionCode = sharedPreferences.getInt(KEY_LAST_VERSION, -1);
        int currentVersionCode = getAppVersion(context);
        Log.d(KEY_LAST_VERSION + ":", lastVersionCode + "");
        Log.d("thisVersion:", currentVersionCode + "");
        // The version is stored before the comparison, so only the first call after an update sees
        // a change. With last 5, current 6 and the flag false, this call returns true and the next
        // returns false. The flag keeps the result true until guideFinished sets it to false.
        editor.putInt(KEY_LAST_VERSION, currentVersionCode).commit();
        boolean isFirstRun = sharedPreferences.getBoolean(KEY_FIRST_RUN, true);
        return isFirstRun || currentVersionCode != lastVersionCode;
    }

    private static void saveVersion(Context context, boolean fisrtRun, int currentVersionCode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_FIRST_RUN, fisrtRun);
        editor.putInt(KEY_LAST_VERSION, currentVersionCode).commit();
        editor.commit();
    }

    private static int getAppVersion(Context context) {
        int version = -1;
        try {
            PackageManager pkgMng = context.getPackageManager();
            PackageInfo pkgInfo = pkgMng.getPackageInfo(context.getPackageName(), 0);
            version = pkgInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static void guideFinished(Context context) {
        saveVersion(context, false, getAppVersion(context));
    }
}
