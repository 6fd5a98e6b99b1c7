/*
 * Carries the type and value pairs for a translate animation that repeats forever. It starts one
 * own width left and one own height up of the view's place, and ends at absolute pixel offsets
 * filled in later.
 */
package com.miralor.noodles.mobile.stu.ui.login.internal;

import android.view.animation.Animation;

public class Translation {
    public int fromXType = Animation.RELATIVE_TO_SELF;
    public float fromXValue = -1f;
    public int toXType = Animation.ABSOLUTE;
    public int toXValue;

    public int fromYType = Animation.RELATIVE_TO_SELF;
    public float fromYValue = -1f;
    public int toYType = Animation.ABSOLUTE;
    public int toYValue;

    public int duration;
    public int repeatCount = Animation.INFINITE;
    public int startOffset;

    public Translation(int duration, int startOffset) {
        this.duration = duration;
        this.startOffset = startOffset;
    }
}
