/*
 * Presenter for the item form of one internship. Each click reads a field's current value from the
 * items view and sends it through the items biz to the listener. Deletion is forwarded without
 * checks. Saving first passes the whole experience through Validator and uploads it only if
 * Validator accepts it.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.presenter;

import android.text.TextUtils;

import com.miralor.noodles.data.api.InternExperience;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.Validator;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz.IResumeItemsBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz.OnItemsListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz.ResumeItemsBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.view.IResumeItemsView;

public class ResumeItemsPresenter{

    private IResumeItemsView mItemsView;

    private IResumeItemsBiz mItemsBiz;

    public ResumeItemsPresenter(IResumeItemsView pItemsView){
        mItemsView = pItemsView;
        // The pass-through biz is created locally and keeps no state between calls.
        mItemsBiz = new ResumeItemsBiz();
    }

    public void clickItemName(OnItemsListener pItemsListener) {
        mItemsBiz.startDetailName(mItemsView.getItemName(), pItemsListener);
    }

    public void clickItemPosition(OnItemsListener pItemsListener) {
        mItemsBiz.startDetailPosition(mItemsView.getItemPosition(), pItemsListener);
    }

    public void clickItemDuration(OnItemsListener pItemsListener) {
        mItemsBiz.startDetailDuration(mItemsView.getItemStartTime(), mItemsView.getItemEndTime(), pItemsListener);
    }

    public void clickItemContent(OnItemsListener pItemsListener) {
        mItemsBiz.startDetailDescription(mItemsView.getItemContent(), pItemsListener);
    }

    public void clickDeleteBtn(InternExperience pWork, OnItemsListener pItemsListener) {
        mItemsBiz.deleteIntern(pWork, pItemsListener);
    }

    /**
     * Returns false and shows a single toast when company, job or description is null or empty.
     * For example, a blank job fails even when company and description are set. The work itself
     * must be non-null.
     */
    private boolean validateWork(InternExperience pWork){
        boolean _rst = true;
        if(TextUtils.isEmpty(pWork.getCompany())
                || TextUtils.isEmpty(pWork.getJob())
                || TextUtils.isEmpty(pWork.getDescription())){
            mItemsView.showShortToast(R.string.resume_internship_msg_empty);
            _rst = false;
        }
        return _rst;
    }

    public void clickSaveMenuItem(InternExperience pWork, OnItemsListener pActivity) {
        // Validator also receives the view. A rejected experience is not uploaded, and nothing
        // else happens here.
        if (Validator.isInternExperience(pWork, mItemsView)) {
            mItemsBiz.uploadIntern(pWork, pActivity);
        }
    }
}
