/*
 * Both constructors end in TypefaceUtils.setOcticons(this), the one-argument form by delegating
 * with null attributes.
 */
package com.miralor.noodles.mobile.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.miralor.noodles.mobile.library.util.TypefaceUtils;

/**
 * TextView drawing its text in the icon font
 */
public class IconTextView extends TextView {

    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs only after super returns, once attributes are applied.
        TypefaceUtils.setOcticons(this);
    }
}
