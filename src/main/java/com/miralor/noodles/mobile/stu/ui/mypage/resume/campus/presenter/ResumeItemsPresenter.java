/*
 * Turns taps on the items screen into requests to open a field editor, or to save or delete the
 * experience. Each click method reads the field's hint and current value from the view and passes
 * them, with the listener, to ResumeItemsBiz. ResumeItemsBiz then calls the listener back with the
 * same values. Saving is the only step with a validation gate.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.presenter;

import com.miralor.noodles.data.api.CampusExperience;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz.IResumeItemsBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz.OnItemsListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz.ResumeItemsBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.view.IResumeItemsView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.Validator;

public class ResumeItemsPresenter {
    private IResumeItemsView mItemsView;
    private IResumeItemsBiz mItemsBiz;

    public ResumeItemsPresenter(IResumeItemsView itemsView) {
        mItemsView = itemsView;
        mItemsBiz = new ResumeItemsBiz();
    }

    public void clickItemName(OnItemsListener itemsListener) {
        mItemsBiz.startDetailName(mItemsView.getItemNameHint(), mItemsView.getItemName(), itemsListener);
    }

    public void clickItemPosition(OnItemsListener itemsListener) {
        mItemsBiz.startDetailPosition(mItemsView.getItemPositionHint(), mItemsView.getItemPosition(), itemsListener);
    }

    public void clickItemDuration(OnItemsListener itemsListener) {
        mItemsBiz.startDetailDuration(mItemsView.getItemDurationHint(), mItemsView.getItemStartTime(), mItemsView.getItemEndTime(), itemsListener);
    }

    public void clickItemContent(OnItemsListener itemsListener) {
        mItemsBiz.startDetailDescription(mItemsView.getItemContentHint(), mItemsView.getItemContent(), itemsListener);
    }

    public void clickDeleteBtn(CampusExperience pWork, OnItemsListener itemsListener) {
        // Deletion is not validated and goes straight through to the listener.
        mItemsBiz.deleteIntern(pWork, itemsListener);
    }

    public void clickSaveMenuItem(CampusExperience pWork, OnItemsListener pActivity) {
        // Only an experience that passes Validator.isCampusExperience is uploaded; otherwise
        // nothing reaches the listener.
        if (Validator.isCampusExperience(pWork, mItemsView))
            mItemsBiz.uploadIntern(pWork, pActivity);
    }
}
