package com.miralor.noodles.mobile.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Layout that places its children in rows, wrapping to a new row when one is full (the
 * flowlayout library's)
 */
public class FlowLayout extends com.wefika.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
