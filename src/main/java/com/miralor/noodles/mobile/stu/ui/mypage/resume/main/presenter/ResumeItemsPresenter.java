/*
 * Sits between the resume item view and ResumeItemsBiz, passing every section click and its
 * listener unchanged to the biz, which then calls the listener back. No method depends on another
 * having run first, and the presenter keeps no state between clicks.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.main.presenter;

import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.biz.IResumeItemsBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.biz.OnResumeItemClickListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.biz.ResumeItemsBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.view.IResumeItemsView;

public class ResumeItemsPresenter {
    private IResumeItemsBiz mResumeItemsBiz;
    private IResumeItemsView mResumeItemsView;

    public ResumeItemsPresenter(IResumeItemsView resumeItemsView) {
        // The biz is created here rather than passed in, so each presenter owns its own field-free
        // ResumeItemsBiz. A different implementation can only be substituted by changing this
        // line.
        mResumeItemsBiz = new ResumeItemsBiz();
        mResumeItemsView = resumeItemsView;
    }

    public void clickBaseInfo(OnResumeItemClickListener itemClickListener) {
        mResumeItemsBiz.clickBaseInfo(itemClickListener);
    }

    public void clickObjectiveInfo(OnResumeItemClickListener itemClickListener) {
        mResumeItemsBiz.clickObjectiveInfo(itemClickListener);
    }

    public void clickEduExp(OnResumeItemClickListener itemClickListener) {
        mResumeItemsBiz.clickEduExp(itemClickListener);
    }

    public void clickSelfEvaluation(OnResumeItemClickListener itemClickListener) {
        mResumeItemsBiz.clickSelfEvaluation(itemClickListener);
    }

    /**
     * The presenter method says internship experience, but the biz method it calls is
     * clickInternship, which ends at the listener's onInternshipClick.
     */
    public void clickInternshipExp(OnResumeItemClickListener itemClickListener) {
        mResumeItemsBiz.clickInternship(itemClickListener);
    }

    public void clickCampusPractice(OnResumeItemClickListener itemClickListener) {
        mResumeItemsBiz.clickCampusPractice(itemClickListener);
    }

    public void clickSkills(OnResumeItemClickListener itemClickListener) {
        mResumeItemsBiz.clickSkills(itemClickListener);
    }

    /**
     * Reaches the listener's onDiplomaClick, not an honors-named callback.
     */
    public void clickHonors(OnResumeItemClickListener itemClickListener) {
        mResumeItemsBiz.clickHonors(itemClickListener);
    }

    public void clickScanner(OnResumeItemClickListener clickListener) {
        mResumeItemsBiz.clickScanner(clickListener);
    }

    public void clickOthers(OnResumeItemClickListener clickListener) {
        mResumeItemsBiz.clickOthers(clickListener);
    }
}
