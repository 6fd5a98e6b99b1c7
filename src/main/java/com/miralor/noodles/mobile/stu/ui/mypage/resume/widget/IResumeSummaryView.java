/*
 * Contract for a resume summary item: paired setters and getters for title, subtitle, duration and
 * content text, plus access to its container view.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.widget;

import android.view.View;

public interface IResumeSummaryView {
    void setTitle(CharSequence title);

    void setDuration(CharSequence duration);

    void setContent(CharSequence content);

    CharSequence getTitle();

    CharSequence getDuration();

    CharSequence getContent();

    View getContainer();

    void setSubTitle(CharSequence subTitle);

    CharSequence getSubTitle();
}
