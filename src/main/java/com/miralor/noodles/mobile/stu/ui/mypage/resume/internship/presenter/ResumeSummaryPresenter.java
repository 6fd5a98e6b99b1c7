/*
 * Presenter for the summary list. Each click is forwarded through the summary biz to the listener
 * passed in, which handles modify, add and save.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.presenter;

import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz.IResumeSummaryBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz.OnSummaryListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz.ResumeSummaryBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.view.IResumeSummaryView;

public class ResumeSummaryPresenter {

    private IResumeSummaryBiz mResumeSummaryBiz;

    private IResumeSummaryView mResumeInternshipSummaryView;

    public ResumeSummaryPresenter(IResumeSummaryView pIResumeSummaryView) {
        // The click methods route through the biz and the listener, not through the stored view.
        mResumeSummaryBiz = new ResumeSummaryBiz();
        mResumeInternshipSummaryView = pIResumeSummaryView;
    }

    public void clickModifyItem(int pPosition, OnSummaryListener pSummaryListener) {
        // The position is passed on without a range check, so the listener must map it to an
        // entry.
        mResumeSummaryBiz.clickModifyItem(pPosition, pSummaryListener);
    }

    public void clickAddItem(OnSummaryListener pSummaryListener) {
        mResumeSummaryBiz.clickAddItem(pSummaryListener);
    }

    public void clickSaveMenuItem(OnSummaryListener pSummaryListener) {
        mResumeSummaryBiz.clickSaveMenu(pSummaryListener);
    }

    public void showSaveMenuItem() {
    }

}
