/*
 * Stand-in for Umeng push's UmengRegistrar. getRegistrationId answers the device token from the
 * Java system property stub.push.device_token (default "stub-device-token").
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return System.getProperty("stub.push.device_token", "stub-device-token");
    }
}
