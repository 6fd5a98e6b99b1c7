package com.miralor.noodles.mobile.stu.ui.mypage.resume.widget;

import android.content.Context;
import android.widget.RadioButton;

/**
 * Choice of the resume editors (e.g. gender); the group around it gives the look.
 */
public class ResumeRadioButton extends RadioButton {

    public ResumeRadioButton(Context context) {
        super(context);
    }
}
