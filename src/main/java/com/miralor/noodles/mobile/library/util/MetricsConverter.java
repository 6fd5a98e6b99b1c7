/*
 * Returns dp scaled by display density as an unrounded float, e.g. 1.5 dp at density 2 gives 3.0.
 */
package com.miralor.noodles.mobile.library.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Conversion from dp to pixels
 */
public class MetricsConverter {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
