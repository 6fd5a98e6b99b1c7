/*
 * Routes the summary screen's add, modify and save taps through ResumeSummaryBiz to the caller's
 * OnSummaryListener, so the listener decides what each action does.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.presenter;

import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz.IResumeSummaryBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz.OnSummaryListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz.ResumeSummaryBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.view.IResumeSummaryView;

public class ResumeSummaryPresenter {
    private IResumeSummaryBiz mResumeSummaryBiz;
    private IResumeSummaryView mResumeInternshipSummaryView;

    public ResumeSummaryPresenter(IResumeSummaryView pIResumeSummaryView) {
        mResumeSummaryBiz = new ResumeSummaryBiz();
        mResumeInternshipSummaryView = pIResumeSummaryView;
    }

    public void clickModifyItem(int index, OnSummaryListener summaryListener) {
        // No range check happens here or in ResumeSummaryBiz; the index reaches showItems exactly
        // as given.
        mResumeSummaryBiz.clickModifyItem(index, summaryListener);
    }

    public void clickAddItem(OnSummaryListener summaryListener) {
        mResumeSummaryBiz.clickAddItem(summaryListener);
    }

    public void showSaveMenuItem() {
    }

    public void clickSaveMenuItem(OnSummaryListener summaryListener) {
        // Saving every entry is left entirely to the listener's saveAllInterns.
        mResumeSummaryBiz.clickSaveMenu(summaryListener);
    }
}
