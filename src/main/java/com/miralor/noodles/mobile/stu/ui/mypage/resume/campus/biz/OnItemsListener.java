package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz;

import com.miralor.noodles.data.api.CampusExperience;

import java.util.Date;

/**
 * Implemented by the screen host. The show methods open the detail editor with a hint and the
 * current value; showSummary, deleteIntern and uploadIntern act on a whole campus experience.
 */
public interface OnItemsListener {

    public void showDetailName(CharSequence itemNameHint, CharSequence name);

    public void showDetailPosition(CharSequence itemPositionHint, CharSequence position);


    public void showDetailContent(CharSequence itemContentHint, CharSequence content);

    /**
     * Show detail duration with start and end date
     *
     * @param itemDurationHint - the hint
     * @param start            - the start date
     * @param end              - the end date
     */
    public void showDetailDuration(CharSequence itemDurationHint, Date start, Date end);

    public void showSummary(CampusExperience campusExperience);

    /**
     * 删除实习经历
     */
    void deleteIntern(CampusExperience work);

    /**
     * 上传实习经历
     */
    void uploadIntern(CampusExperience work);
}
