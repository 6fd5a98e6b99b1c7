/*
 * Contract for sending a field's current value from the item form to a listener, and for passing a
 * whole experience on for upload or deletion.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz;

import com.miralor.noodles.data.api.InternExperience;

import java.util.Date;

public interface IResumeItemsBiz {

    public void startDetailName(CharSequence pCharSequence, OnItemsListener pItemsListener);

    public void startDetailPosition(CharSequence pCharSequence, OnItemsListener pItemsListener);

    /**
     * Start and end are passed as a pair, unlike the single-value fields.
     */
    public void startDetailDuration(Date pStartTime, Date pEndTime, OnItemsListener pItemsListener);

    public void startDetailDescription(CharSequence pContent, OnItemsListener pItemsListener);

    public void deleteIntern(InternExperience pWork, OnItemsListener pItemsListener);

    public void uploadIntern(InternExperience pWork, OnItemsListener pItemsListener);

}
