/*
 * Groups the app's SharedPreferences access. A few accessors return named private preference
 * files, and setter/getter pairs keep city choices for the intern and recruit sections, a
 * new-message flag, a per-user daily delivery counter and a per-url dialog counter. Every setter
 * writes through save, so all writes take the same apply-or-commit path. Getters supply defaults
 * when nothing is stored.
 */
package com.miralor.noodles.mobile.library.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.miralor.noodles.mobile.library.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PreferenceUtils {

    /**
     * Fallback returned by every city-id getter below when no id has been stored.
     */
    public static final int DEFAULT_CITY_ID = 83;
    public static final String CURRENT_ACCOUNT = "current_account";
    public static final String LOCATED_CITY_ID = "located_address_id";
    public static final String CURRENT_CITY_ID = "current_address_id";
    public static final String LAST_CITY_ID = "last_address_id";
    public static final String CURRENT_CITY = "current_address";
    public static final String LOCATION = "location";

    public static SharedPreferences getLbsPreferences(Context context) {
        return context.getSharedPreferences("lbs", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getAccountPreference(Context context) {
        return context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getAddressPreference(Context context) {
        return context.getSharedPreferences("address", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getFpStateCodePreference(Context context) {
        return context.getSharedPreferences("fp_state_code", Context.MODE_PRIVATE);
    }

    /**
     * Editor.apply exists from API level 9; below that, save falls back to commit.
     */
    private static boolean isEditorApplyAvailable() {
        return Build.VERSION.SDK_INT >= 9;
    }

    /**
     * The intern and recruit sections each keep their own file ("intern" and "recruit"), each
     * holding a city name, a city id and a last city id. Changing one section's city leaves the
     * other untouched.
     */
    public static void setInternCity(Context context, String city) {
        SharedPreferences sp = context
                .getSharedPreferences("intern", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("intern_city", city);
        save(editor);
    }

    public static String getInternCity(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences("intern", Activity.MODE_PRIVATE);
        // Without a stored name, returns the default_city string resource as resolved for the
        // current configuration.
        return sp.getString("intern_city", context.getString(R.string.default_city));
    }

    public static void setInternCityId(Context context, int cityId) {
        SharedPreferences sp = context
                .getSharedPreferences("intern", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("intern_city_id", cityId);
        save(editor);
    }

    public static Integer getInternCityId(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences("intern", Activity.MODE_PRIVATE);
        return sp.getInt("intern_city_id", DEFAULT_CITY_ID);
    }

    public static void setInternLastCityId(Context context, int lastCityId) {
        SharedPreferences sp = context
                .getSharedPreferences("intern", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("intern_last_city_id", lastCityId);
        save(editor);
    }

    public static Integer getInternLastCityId(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences("intern", Activity.MODE_PRIVATE);
        return sp.getInt("intern_last_city_id", DEFAULT_CITY_ID);
    }

    public static void setRecruitCity(Context context, String city) {
        SharedPreferences sp = context
                .getSharedPreferences("recruit", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("recruit_city", city);
        save(editor);
    }

    public static String getRecruitCity(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences("recruit", Activity.MODE_PRIVATE);
        return sp.getString("recruit_city", context.getString(R.string.default_city));
    }

    public static void setRecruitCityId(Context context, int cityId) {
        SharedPreferences sp = context
                .getSharedPreferences("recruit", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("recruit_city_id", cityId);
        save(editor);
    }

    public static Integer getRecruitCityId(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences("recruit", Activity.MODE_PRIVATE);
        return sp.getInt("recruit_city_id", DEFAULT_CITY_ID);
    }

    public static void setRecruitLastCityId(Context context, int lastCityId) {
        SharedPreferences sp = context
                .getSharedPreferences("recruit", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("recruit_last_city_id", lastCityId);
        save(editor);
    }

    public static Integer getRecruitLastCityId(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences("recruit", Activity.MODE_PRIVATE);
        return sp.getInt("recruit_last_city_id", DEFAULT_CITY_ID);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * getter called right after a setter already sees the new value. commit writes synchronously
     * on the calling thread. The NewApi suppression is covered by the SDK check.
     */
    @SuppressLint("NewApi")
    public static void save(SharedPreferences.Editor editor) {
        if (isEditorApplyAvailable()) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * Flag kept in the notification file; it reads false until first set.
     */
    public static void setHasNewMessage(Context context, boolean hasNew) {
        SharedPreferences sp = context
                .getSharedPreferences("notification", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("has_new_message", hasNew);
        save(editor);
    }

    public static boolean getHasNewMessage(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences("notification", Activity.MODE_PRIVATE);
        return sp.getBoolean("has_new_message", false);
    }

    /**
     * The key is userName + "delivery" + today's date as yyyy-MM-dd in the device's default time
     * zone. Each user thus has one counter per calendar day, and this sets only today's to 0;
     * entries for earlier days stay in the file.
     */
    public static void resetDeliveryTime(Context context, String userName) {
        SharedPreferences sp = context
                .getSharedPreferences("delivery", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String key =  userName + "delivery" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        editor.putInt(key,0);
        save(editor);
    }

    /**
     * Increments the count stored under url, which is itself the preference key. It reads the
     * current value through getEventDialogTime (0 if absent) and writes it back plus one, so the
     * first call stores 1 and a stored 2 becomes 3.
     */
    public static void setEventDialogTime(Context context, String url) {
        SharedPreferences sp = context
                .getSharedPreferences("event", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(url,getEventDialogTime(context, url)+1);
        save(editor);
    }

    public static int getEventDialogTime(Context context, String url) {
        SharedPreferences sp = context
                .getSharedPreferences("event", Activity.MODE_PRIVATE);
        return sp.getInt(url, 0);
    }

}
