/*
 * Holds the extra recruitment filters: the new flag, the famous flag, a date range and a hint. The
 * filters can be built from a Bundle or from URI variables, and clear resets them. Being
 * Serializable lets the filter be passed between screens.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.recruitment.common;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

public class MoreFilter implements Serializable {
    private Integer mNew = 0;
    private Integer mFamous = 0;
    private String mDateRange = null;
    private String mHint;

    /**
     * Bundle.getInt returns 0 for a missing key, so absent flags stay at their defaults. The date
     * range is only overwritten when its key exists, and the hint is read directly, so it is null
     * when absent.
     */
    public static MoreFilter parseMoreFilter(Bundle data) {
        MoreFilter mf = new MoreFilter();
        mf.setNew(data.getInt("new"));
        mf.setFamous(data.getInt("famous"));
        if (data.containsKey("date_range")) {
            mf.setDateRange(data.getString("date_range"));
        }
        mf.setHint(data.getString("hint"));
        return mf;
    }

    /**
     * An empty map gives null instead of a default filter. A non-numeric "new" or "famous" value
     * makes Integer.parseInt throw NumberFormatException. The hint is never set on this path.
     */
    public static MoreFilter parseMoreFilter(Map<String, String> uriVariables) {
        MoreFilter mf;

        if (uriVariables.isEmpty()) {
            mf = null;

        } else {
            mf = new MoreFilter();
            if (uriVariables.containsKey("new")) {
                mf.setNew(Integer.parseInt(uriVariables.get("new")));
            }
            if (uriVariables.containsKey("famous")) {
                mf.setFamous(Integer.parseInt(uriVariables.get("famous")));
            }
            if (uriVariables.containsKey("date_range")) {
                mf.setDateRange(uriVariables.get("date_range"));
            }
        }

        return mf;
    }

    public Integer getNew() {
        return mNew;
    }

    public void setNew(Integer aNew) {
        mNew = aNew;
    }

    public Integer getFamous() {
        return mFamous;
    }

    public void setFamous(Integer famous) {
        mFamous = famous;
    }

    public String getDateRange() {
        return mDateRange;
    }

    public void setDateRange(String dateRange) {
        mDateRange = dateRange;
    }

    public String getHint() {
        return mHint;
    }

    public void setHint(String hint) {
        mHint = hint;
    }

    /**
     * True only for a non-null, non-empty date range.
     */
    public boolean isDataRangeValidate() {
        return !TextUtils.isEmpty(mDateRange);
    }

    /**
     * Resets every field to the same values as a new instance.
     */
    public void clear() {
        mNew = 0;
        mFamous = 0;
        mDateRange = null;
        mHint = null;
    }
}
