package com.miralor.noodles.mobile.stu.ui.mypage.resume.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.ViewHelper;

/**
 * Text field of the resume editors, in the look of the resume rows.
 */
public class ResumeEditText extends EditText {

    public ResumeEditText(Context context) {
        this(context, null);
    }

    public ResumeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // White like the resume rows, as tall as they are, the text in line with their titles.
        setBackgroundColor(Color.WHITE);
        setMinHeight((int) ViewHelper.getDimenByAttr(context, android.R.attr.listPreferredItemHeightSmall));
        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_normal);
        setPadding(spacing, 0, spacing, 0);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
