package com.miralor.noodles.mobile.library.util;

import android.content.Context;

/**
 * Conversion between dp and pixels, rounded to whole pixels
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
