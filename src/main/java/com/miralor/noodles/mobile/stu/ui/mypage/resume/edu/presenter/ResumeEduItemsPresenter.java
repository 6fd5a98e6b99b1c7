/*
 * Relays clicks and updates for the education item list. Clicks on college, major and English read
 * the row's current hint from the view and give it to the business layer to start the matching
 * detail step. The graduation click starts its detail step with no value. The education click
 * opens a dialog on the view instead. The update methods write returned values back into the
 * view's rows. saveDetailEducation first updates the row, then passes the same value to the
 * business layer for saving.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.presenter;

import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz.IResumeEduItemsBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz.OnResumeEduItemsListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz.ResumeEduItemsBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.view.IResumeEduItemsView;

public class ResumeEduItemsPresenter {
    private IResumeEduItemsView mResumeEduItemsView;
    private IResumeEduItemsBiz mResumeEduItemsBiz;

    public ResumeEduItemsPresenter(IResumeEduItemsView resumeEduItemsView) {
        mResumeEduItemsView = resumeEduItemsView;
        mResumeEduItemsBiz = new ResumeEduItemsBiz();
    }

    public void clickEduItemCollege(OnResumeEduItemsListener listener) {
        CharSequence college = mResumeEduItemsView.getCollegeHint();
        mResumeEduItemsBiz.startEduDetailCollege(college, listener);
    }

    public void clickEduItemMajor(OnResumeEduItemsListener listener) {
        CharSequence major = mResumeEduItemsView.getMajorHint();
        mResumeEduItemsBiz.startEduDetailMajor(major, listener);
    }

    public void clickEduItemEducation(OnResumeEduItemsListener listener) {
        mResumeEduItemsView.showEducationDialog();
    }

    public void clickEduItemEnglish(OnResumeEduItemsListener listener) {
        CharSequence english = mResumeEduItemsView.getEnglishHint();
        mResumeEduItemsBiz.startEduDetailEnglish(english, listener);
    }

    public void clickEduItemGraduation(OnResumeEduItemsListener listener) {
        mResumeEduItemsBiz.startEduDetailGraduation(listener);
    }

    public void updateEduItemCollege(String college) {
        mResumeEduItemsView.updateEduItemCollege(college);
    }

    public void updateEduItemMajor(String major) {
        mResumeEduItemsView.updateEduItemMajor(major);
    }

    public void updateEduItemEducation(String education) {
        mResumeEduItemsView.updateEduItemEducation(education);
    }

    public void updateEduItemEnglish(String english) {
        mResumeEduItemsView.updateEduItemEnglish(english);
    }

    public void updateEduItemGraduation(String date) {
        mResumeEduItemsView.updateEduItemGraduation(date);
    }

    public void showSaveMenuItem() {
        mResumeEduItemsView.showSaveMenuItem();
    }

    public void saveDetailEducation(CharSequence education, OnResumeEduItemsListener listener) {
        // The view row is updated before the business layer receives the value, so the new
        // education shows in the list before the save call runs.
        mResumeEduItemsView.updateEduItemEducation(education);
        mResumeEduItemsBiz.saveDetailEducation(education, listener);
    }
}
