/*
 * Callbacks the items biz invokes. The showDetail methods carry one field's current value, and the
 * upload and delete methods carry a whole experience.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz;

import com.miralor.noodles.data.api.InternExperience;

import java.util.Date;

public interface OnItemsListener {

    public void showDetailName(CharSequence pInternName);

    public void showDetailPosition(CharSequence pPositiopn);

    public void showDetailDuration(Date pStartTime, Date pEndTime);

    public void showDetailContent(CharSequence pContent);

    public void uploadIntern(InternExperience pWork);

    public void deleteIntern(InternExperience pWork);

    public void showSummary(InternExperience pWork);
}
