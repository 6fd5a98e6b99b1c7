package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz;

import com.miralor.noodles.data.api.CampusExperience;

import java.util.Date;

/**
 * Steps of the items screen. The start methods pass a field's hint and current value to the
 * listener so it can open the detail editor. Upload and delete hand the whole experience on.
 */
public interface IResumeItemsBiz {
    public void startDetailName(CharSequence itemNameHint, CharSequence name, OnItemsListener itemsListener);

    public void startDetailPosition(CharSequence itemPositionHint, CharSequence name, OnItemsListener itemsListener);

    public void startDetailDescription(CharSequence itemContentHint, CharSequence name, OnItemsListener itemsListener);

    public void uploadIntern(CampusExperience pWork, OnItemsListener itemsListener);

    public void deleteIntern(CampusExperience pWork, OnItemsListener pItemsListener);

    /**
     * 编辑实习经历时间段
     *
     * @param itemDurationHint the hint
     * @param start            item start time
     * @param end              item end time
     * @param itemsListener    the listener
     */
    void startDetailDuration(CharSequence itemDurationHint, Date start, Date end, OnItemsListener itemsListener);
}
