package com.miralor.noodles.mobile.stu.ui.mypage.resume.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.ViewHelper;

/**
 * Field of the resume editors whose value is picked (e.g. a date) rather than typed, in the look
 * of the resume rows.
 */
public class ResumeTextView extends TextView {

    public ResumeTextView(Context context) {
        super(context);
        // White like the resume rows, as tall as they are, the text in line with their titles.
        setBackgroundColor(Color.WHITE);
        setMinHeight((int) ViewHelper.getDimenByAttr(context, android.R.attr.listPreferredItemHeightSmall));
        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_normal);
        setPadding(spacing, 0, spacing, 0);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
