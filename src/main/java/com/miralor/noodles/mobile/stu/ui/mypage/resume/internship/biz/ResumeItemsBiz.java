/*
 * Pass-through implementation of the items biz: each method forwards its values unchanged to the
 * listener, which handles opening an editor, uploading or deleting. It keeps no state, so one
 * instance can serve any listener.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz;

import com.miralor.noodles.data.api.InternExperience;

import java.util.Date;

public class ResumeItemsBiz implements IResumeItemsBiz{

    @Override
    public void startDetailName(CharSequence pCharSequence, OnItemsListener pItemsListener) {
        // The value is passed as it is, and null or empty text is not checked here.
        pItemsListener.showDetailName(pCharSequence);
    }

    @Override
    public void startDetailPosition(CharSequence pCharSequence, OnItemsListener pItemsListener) {
        pItemsListener.showDetailPosition(pCharSequence);
    }

    @Override
    public void startDetailDuration(Date pStartTime, Date pEndTime, OnItemsListener pItemsListener) {
        pItemsListener.showDetailDuration(pStartTime, pEndTime);
    }

    @Override
    public void startDetailDescription(CharSequence pContent, OnItemsListener pItemsListener) {
        // Description maps to showDetailContent.
        pItemsListener.showDetailContent(pContent);
    }

    @Override
    public void uploadIntern(InternExperience pWork, OnItemsListener pActivity) {
        pActivity.uploadIntern(pWork);
    }

    @Override
    public void deleteIntern(InternExperience pWork, OnItemsListener pItemsListener) {
        pItemsListener.deleteIntern(pWork);
    }
}
