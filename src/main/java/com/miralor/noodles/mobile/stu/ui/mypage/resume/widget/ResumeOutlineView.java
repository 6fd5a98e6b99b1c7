/*
 * TextView subclass that adds no behavior. Its three constructors pass straight to the matching
 * TextView constructors, so it can be used in layout XML or in code like a plain TextView.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ResumeOutlineView extends TextView {
    public ResumeOutlineView(Context context) {
        super(context);
    }

    public ResumeOutlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResumeOutlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
