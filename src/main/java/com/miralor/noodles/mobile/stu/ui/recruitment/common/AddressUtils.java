/*
 * Saves and reads the last chosen city id in the address shared preferences, using one key for
 * both directions.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.miralor.noodles.mobile.library.util.PreferenceUtils;

/**
 * 用于存储读取地址信息的类
 */
public class AddressUtils {

    public static final void putLastCityId(Context context, int address) {
        SharedPreferences.Editor editor = PreferenceUtils.getAddressPreference(context).edit();
        // Must match the key that getLastCityId reads, or a saved id is never found and the
        // default is returned.
        editor.putInt("last_address_id", address);
        PreferenceUtils.save(editor);
    }

    /**
     * 未保存时返回默认城市id 83
     */
    public static final int getLastCityId(Context context) {
        return PreferenceUtils.getAddressPreference(context).getInt("last_address_id", PreferenceUtils.DEFAULT_CITY_ID);
    }
}
