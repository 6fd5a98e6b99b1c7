/*
 * Shows long toasts from any thread through one shared Toast, so a new message replaces the
 * current toast's text instead of queuing another. A null activity or empty message shows nothing.
 */
package com.miralor.noodles.mobile.library.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    private static Toast mToast = null;

    public static void show(final Activity activity, final String message) {
        if (activity != null && !TextUtils.isEmpty(message)) {
            // The application context is used so the cached Toast doesn't hold the activity, and
            // the Toast work is posted to the UI thread.
            final Context context = activity.getApplication();
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mToast == null) {
                        mToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                    } else {
                        mToast.setText(message);
                        mToast.setDuration(Toast.LENGTH_LONG);
                    }
                    mToast.show();
                }
            });
        }
    }

    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    public static void show(Activity activity, int id) {
        if (activity != null) {
            show(activity, activity.getString(id));
        }
    }

    /**
     * e must not be null. Its message is used when present, and the string resource id only when
     * the message is null or empty.
     */
    public static void show(Activity activity, Exception e, int id) {
        if (activity != null) {
            String message = e.getMessage();
            if (TextUtils.isEmpty(message)) {
                message = activity.getString(id);
            }
            show(activity, message);
        }
    }
}
