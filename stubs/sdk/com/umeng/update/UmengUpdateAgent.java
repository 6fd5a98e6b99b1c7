/*
 * Stand-in for Umeng update (UmengUpdateAgent). No update server is reached: the check answers
 * "update available" (status 0) only when the Java system property stub.update.version names a
 * version newer than the app's versionName, else "no update" (status 1); with the property
 * stub.update.fail set to true the check times out (status 3). The answer arrives on
 * the main looper; it goes to the listener set (which then hears no later check), and an available
 * update shows the update dialog unless setUpdateAutoPopup(false). There is nothing to download.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static boolean sAutoPopup = true;
    private static boolean sOnlyWifi = true;
    private static UmengUpdateListener sListener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
        sAutoPopup = autoPopup;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        sOnlyWifi = onlyWifi;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    public static void update(Context context) {
        check(context);
    }

    public static void forceUpdate(Context context) {
        check(context);
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(response.version)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private static void check(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean fail = Boolean.getBoolean("stub.update.fail");
                String newest = System.getProperty("stub.update.version");
                UpdateResponse response = null;
                if (!fail && newest != null && isNewer(newest, versionName(context))) {
                    response = new UpdateResponse(newest);
                }
                UmengUpdateListener listener = sListener;
                sListener = null;
                if (listener != null) {
                    listener.onUpdateReturned(fail ? 3 : response != null ? 0 : 1, response);
                }
                if (response != null && sAutoPopup) {
                    showUpdateDialog(context, response);
                }
            }
        });
    }

    private static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /** Compares dotted numbers part by part, e.g. 1.10 is newer than 1.9. */
    private static boolean isNewer(String version, String current) {
        String[] a = version.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
