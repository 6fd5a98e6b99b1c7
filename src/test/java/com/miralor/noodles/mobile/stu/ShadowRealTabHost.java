package com.miralor.noodles.mobile.stu;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow adds each tab's indicator to the host itself, over the screen,
 * and leaves the tab widget empty; with this one (and {@link TabSpec} for the tab specs) the
 * framework's TabHost runs as on a device.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class TabSpec {
    }
}
