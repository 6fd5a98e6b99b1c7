/*
 * Contract for the screen that edits one campus experience entry. The presenter fills the fields
 * through the add methods and reads the user's edits back through the getters. It also drives the
 * duration dialog, the soft keyboard, the clear-words dialog and the save menu item, on top of the
 * shared resume base view.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.view;

import com.miralor.noodles.mobile.stu.ui.mypage.resume.base.IResumeBaseView;

import java.util.Date;

public interface IResumeDetailView extends IResumeBaseView {

    public void updateItemDuration(String durationString);

    public void addDetailNameView(CharSequence name);
    public void addDetailPositionView(CharSequence position);
    public void addDetailDurationView(Date start,Date end);
    public void addDetailContentView(CharSequence description);

    public CharSequence getDetailName();
    public CharSequence getDetailPosition();
    public CharSequence getDetailDescription();

    public Date getDetailStartTime();
    public Date getDetailEndTime();
    public void showDurationDialog();
    public void cancelDialog();
    public void showSoftKeyboard();
    public void hideSoftKeyboard();
    public void showSaveMenuItem();
    public void showClearWordsDialog();

}
