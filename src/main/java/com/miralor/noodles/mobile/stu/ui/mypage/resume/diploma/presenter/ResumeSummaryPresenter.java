/*
 * Routes clicks on the diploma summary list to the business layer, which turns each into a
 * listener call: a row click becomes an edit at that index, the new-item click an add, and the
 * save menu an upload.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.presenter;

import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.biz.IResumeSummaryBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.biz.OnSummaryListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.biz.ResumeSummaryBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.view.IResumeSummaryView;

public class ResumeSummaryPresenter {

    private IResumeSummaryView mSummaryView;

    private IResumeSummaryBiz mSummaryBiz;

    public ResumeSummaryPresenter(IResumeSummaryView pSummaryView) {
        mSummaryView = pSummaryView;
        mSummaryBiz = new ResumeSummaryBiz();
    }

    /**
     * The row index reaches OnSummaryListener.modifyDiploma unchanged.
     */
    public void clickDiploma(int pIndex, OnSummaryListener pSummaryListener) {
        mSummaryBiz.modifySkill(pIndex, pSummaryListener);
    }

    public void clickNewDiploma(OnSummaryListener pSummaryListener) {
        mSummaryBiz.addAbility(pSummaryListener);
    }

    public void clickSaveMenuItem(OnSummaryListener pSummaryListener) {
        mSummaryBiz.uploadSkills(pSummaryListener);
    }

    public void showSaveMenuItem() {

    }
}
