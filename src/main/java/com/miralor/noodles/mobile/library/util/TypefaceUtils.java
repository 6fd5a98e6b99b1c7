package com.miralor.noodles.mobile.library.util;

import android.widget.TextView;

/**
 * Typefaces of the app's text views
 */
public class TypefaceUtils {

    /**
     * Icon font, in the assets
     */
    private static final String ICON_FONT = "octicons.ttf";

    /**
     * Draw the views' text in the icon font
     */
    public static void setOcticons(TextView... views) {
        com.github.kevinsawicki.wishlist.TypefaceUtils.setTypeface(ICON_FONT, views);
    }
}
