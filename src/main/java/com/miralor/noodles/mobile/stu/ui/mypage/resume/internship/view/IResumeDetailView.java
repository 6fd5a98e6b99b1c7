/*
 * Declares the calls a detail screen for one internship entry must support, on top of the shared
 * resume view: closing dialogs and the soft keyboard, adding position, name, duration and content
 * views, reading the edited values back, and showing a save menu item.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.view;

import com.miralor.noodles.mobile.stu.ui.mypage.resume.base.IResumeBaseView;

import java.util.Date;

public interface IResumeDetailView extends IResumeBaseView {

    void cancelDialog();

    void showClearWordsDialog();

    void hideSoftKeyboard();

    void showSoftKeyboard();

    void addDetailPositionView(CharSequence position);

    void addDetailNameView(CharSequence name);

    /**
     * Start and end dates arrive in a single call, so the duration view receives both bounds
     * together.
     */
    void addDetailDurationView(Date startTime, Date endTime);

    void addDetailContentView(CharSequence content);

    CharSequence getDetailDescription();

    CharSequence getDetailName();

    CharSequence getDetailPosition();

    Date getDetailStartTime();

    Date getDetailEndTime();

    void showSaveMenuItem();

}
