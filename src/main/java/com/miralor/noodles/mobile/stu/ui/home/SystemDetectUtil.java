package com.miralor.noodles.mobile.stu.ui.home;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks the device's state before the splash picks its next screen.
 */
public class SystemDetectUtil {

    /**
     * True when a network is connected, so the start advertisement can be fetched.
     */
    public static boolean detectNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
