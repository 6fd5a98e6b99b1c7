package com.miralor.noodles.mobile.stu.ui.home.filter.common;

import android.graphics.drawable.GradientDrawable;

/**
 * Filled rectangle with a stroke and its own radius at each corner.
 */
public class RadiusDrawable extends GradientDrawable {

    public RadiusDrawable(float topLeft, float topRight, float bottomLeft, float bottomRight,
                          int strokeColor, int strokeWidth, int fillColor) {
        setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        setStroke(strokeWidth, strokeColor);
        setColor(fillColor);
    }
}
