/*
 * Stores and reads a selected city, an id plus a name held in a SortModel, in private
 * SharedPreferences files with one file per key. The current-city pair uses the "recruitment" file
 * and the deprecated internship pair uses the "internship" file. Reads fall back to the app's
 * default city resources when nothing is stored.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.recruitment.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.home.SortModel;

public class CityUtils {

    public static SortModel getCurrentCity(Context context) {
        return getCity(context, "recruitment");
    }

    public static void updateCurrentCity(Context context, SortModel sm) {
        updateCity(context, "recruitment", sm);
    }

    @Deprecated
    public static SortModel getRecruitmentCity(Context context) {
        return null;
    }

    @Deprecated
    public static void updateRecruitmentCity(Context context, SortModel sm) {
    }

    @Deprecated
    public static SortModel getInternshipCity(Context context) {
        return getCity(context, "internship");
    }

    @Deprecated
    public static void updateInternshipCity(Context context, SortModel sm) {
        updateCity(context, "internship", sm);
    }

    /**
     * Builds a new SortModel on every call, so callers never share an instance; id and name fall
     * back to the resource defaults independently of each other.
     */
    private static SortModel getCity(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SortModel sm = new SortModel();
        sm.setId(sp.getInt("id", context.getResources().getInteger(R.integer.default_city_id)));
        sm.setName(sp.getString("name", context.getString(R.string.default_city)));
        return sm;
    }

    private static void updateCity(Context context, String key, SortModel sm) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Clearing first leaves only id and name in the file; commit writes synchronously, so a
        // following getCity with the same key already sees the new values.
        editor.clear();
        editor.putInt("id", sm.getId());
        editor.putString("name", sm.getName());
        editor.commit();
    }
}
