package com.miralor.noodles.mobile.stu.ui.home.filter.common;

import android.graphics.Color;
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

    /**
     * One colour: only the outline when hollow, else filled.
     */
    public RadiusDrawable(int topLeft, int topRight, int bottomLeft, int bottomRight,
                          boolean hollow, int color) {
        this(topLeft, topRight, bottomLeft, bottomRight, color, hollow ? 1 : 0,
                hollow ? Color.TRANSPARENT : color);
    }
}
