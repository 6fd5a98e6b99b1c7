/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): events and session marks are
 * only logged. getConfigParams answers the service's online parameters from Java system
 * properties stub.umeng.<key> (for example stub.umeng.events_account, stub.umeng.events_parameter,
 * stub.umeng.newest_event_image_url). Unset keys answer "", except events_account, which the online
 * config holds as "0" (no event running) unless the property names another count.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d(TAG, eventId + " " + map);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    /** The online parameters are read when asked for, so there is nothing to fetch first. */
    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        return System.getProperty("stub.umeng." + key, "events_account".equals(key) ? "0" : "");
    }
}
