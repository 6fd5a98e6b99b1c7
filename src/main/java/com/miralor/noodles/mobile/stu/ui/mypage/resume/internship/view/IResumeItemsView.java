/*
 * Declares what a view editing a single InternExperience must offer: toasts by string resource,
 * the entry being edited and whether it is a modification, delete-button visibility, a whole-entry
 * refresh, per-field setters for auto-filled values and per-field getters. The setters push values
 * into the form, and the getters read the user's current input back out.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.view;

import com.miralor.noodles.data.api.InternExperience;

import java.util.Date;

public interface IResumeItemsView {

    void showShortToast(int pStringRes);

    InternExperience getIntern();

    void hideDeleteButton();

    boolean isModify();

    void updateItems(InternExperience data);

    /**
     * 系统自动填充单位名 item
     */
    void updateItemsName(CharSequence text);

    /**
     * 系统自动填充职位 item
     */
    void updateItemsPosition(CharSequence text);

    /**
     * 系统自动填充内容 item
     */
    void updateItemsContent(CharSequence text);

    /**
     * 系统自动填充时间item
     */
    void updateItemsDuration(Date start, Date end);

    /**
     * 工作单位文本
     */
    CharSequence getItemName();

    /**
     * 职位
     */
    CharSequence getItemPosition();

    /**
     * 开始时间
     */
    Date getItemStartTime();

    /**
     * 结束时间
     */
    Date getItemEndTime();

    /**
     * 内容
     */
    CharSequence getItemContent();

    void showDeleteButton();

}
