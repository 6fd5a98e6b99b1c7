/*
 * Holds five looping slide settings and fills in how far a view slides across the screen.
 */
package com.miralor.noodles.mobile.stu.ui.login.internal;

import android.content.res.Resources;
import android.view.View;

public class MeteorHelper {

    /**
     * Each entry gives a duration and then a start offset; the differing offsets put the loops out
     * of step.
     */
    public static final Translation[] METEOR_TRANS = new Translation[]{
            new Translation(4000, 1000),
            new Translation(4000, 0),
            new Translation(4000, 1000),
            new Translation(4000, 0),
            new Translation(5000, 500)
    };

    public static void calculateTranslationY(View meteor, Translation translation) {
        Resources resources = meteor.getContext().getResources();
        final int screenWidth = resources.getDisplayMetrics().widthPixels;
        final int viewWidth = meteor.getMeasuredWidth();
        final int viewHeight = meteor.getMeasuredHeight();
        // Scales the view's height to screen width while keeping its aspect ratio, for example a
        // 1080 px screen and a 200x100 view give 540. The view must already be measured with a
        // non-zero width, or the integer division fails.
        final int textureHeight = screenWidth * viewHeight / viewWidth;

        translation.toXValue = screenWidth;
        translation.toYValue = textureHeight;
    }
}
