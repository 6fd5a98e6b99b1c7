/*
 * Contract for the editor of a single campus experience record. Getters expose each field's
 * current text, its hint and the chosen start and end dates. The update methods fill the fields
 * either from a whole CampusExperience or one value at a time, and the delete button can be shown
 * or hidden.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.view;

import com.miralor.noodles.data.api.CampusExperience;

import java.util.Date;

public interface IResumeItemsView {
    public CharSequence getItemName();
    public CharSequence getItemPosition();
    public CharSequence getItemContent();
    public CharSequence getItemNameHint();
    public CharSequence getItemPositionHint();
    public CharSequence getItemContentHint();
    public CharSequence getItemDurationHint();

    public Date getItemStartTime();

    public Date getItemEndTime();

    public CampusExperience getIntern();

    public boolean isModify();

    public void showDeleteButton();
    public void hideDeleteButton();

    public void updateItems(CampusExperience t);
    public void updateItemsName(CharSequence name);
    public void updateItemsPosition(CharSequence position);
    public void updateItemsDuration(Date start,Date end);
    public void updateItemsContent(CharSequence content);

    public void showShortToast(int resId);
}
