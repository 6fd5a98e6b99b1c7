package com.miralor.noodles.mobile.stu.ui.mypage.resume.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AutoCompleteTextView;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.ViewHelper;

/**
 * Text field with suggestions (cities, colleges) of the resume editors, in the look of the resume
 * rows.
 */
public class ResumeAutoCompleteTextView extends AutoCompleteTextView {

    public ResumeAutoCompleteTextView(Context context) {
        super(context);
        // White like the resume rows, as tall as they are, the text in line with their titles.
        setBackgroundColor(Color.WHITE);
        setMinHeight((int) ViewHelper.getDimenByAttr(context, android.R.attr.listPreferredItemHeightSmall));
        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_normal);
        setPadding(spacing, 0, spacing, 0);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
