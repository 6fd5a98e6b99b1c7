/*
 * A plain LinearLayout whose only addition is the PinnedSectioner marker type, so code checking
 * for that type can recognize it. Its constructors just pass through to LinearLayout.
 */
package com.miralor.noodles.mobile.stu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Pinned Section Layout
 * 
 */
public class PinnedSectionLayout extends LinearLayout implements PinnedSectioner {

    public PinnedSectionLayout(Context context) {
        super(context);
    }

    public PinnedSectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
