/*
 * Starts the resume editing screens and refreshes the displayed resume after a task completes.
 * Each start method reads the current Resume from the master view at call time and hands it, with
 * the caller's Context, to ResumeMasterBiz, so the launched screen gets whatever resume the view
 * holds at that moment. onTaskSuccess fetches the resume again, pushes it to the items view and
 * stores it app-wide.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.main.presenter;

import android.content.Context;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.AppContext;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.biz.IResumeMasterBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.biz.ResumeMasterBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.view.IResumeItemsView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.view.IResumeMasterView;

public class ResumeMasterPresenter {

    /**
     * Used only by onTaskSuccess; the start methods touch just the master view and the biz.
     */
    private IResumeItemsView mResumeItemsView;
    private IResumeMasterBiz mResumeMasterBiz;
    private IResumeMasterView mResumeMasterView;

    public ResumeMasterPresenter(IResumeMasterView masterView, IResumeItemsView pResumeItemsView) {
        mResumeMasterBiz = new ResumeMasterBiz();
        mResumeMasterView = masterView;
        this.mResumeItemsView = pResumeItemsView;
    }

    public void startBaseInfo(Context context) {
        mResumeMasterBiz.startBaseInfoActivity(context, mResumeMasterView.getResume());
    }

    public void startObjective(Context context) {
        mResumeMasterBiz.startObjectiveActivity(context, mResumeMasterView.getResume());
    }

    public void startEduExp(Context context) {
        mResumeMasterBiz.startEduExpActivity(context, mResumeMasterView.getResume());
    }

    public void startSelfEvaluation(Context context) {
        mResumeMasterBiz.startSelfEvaluation(context, mResumeMasterView.getResume());
    }

    public void startInternshipClick(Context context) {
        mResumeMasterBiz.startInternshipClick(context, mResumeMasterView.getResume());
    }

    public void startCampusPracticeClick(Context context) {
        mResumeMasterBiz.startCampusPracticeClick(context, mResumeMasterView.getResume());
    }

    public void startSkillsClick(Context context) {
        mResumeMasterBiz.startSkillPracticeClick(context, mResumeMasterView.getResume());
    }

    public void startDiplomaClick(Context context) {
        mResumeMasterBiz.startDiplomaClick(context, mResumeMasterView.getResume());
    }

    public void startOthersClick(Context context) {
        mResumeMasterBiz.startOtherSkillsActivity(context, mResumeMasterView.getResume());
    }

    /**
     * 启动扫描
     */
    public void clickFab(Context context) {
        // A null resume makes getId throw NullPointerException. The catch prints it and the
        // scanner does not open, which is also what happens for any other exception thrown by the
        // launch.
        try {
            mResumeMasterBiz.startMipcaCaptureActivity(context, mResumeMasterView.getResume().getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTaskSuccess() {
        // Uses the boolean overload of getResume, while the start methods use the no-argument
        // form. The same object then goes to both the items view and AppContext, so the two share
        // one instance.
        Resume _resume = mResumeMasterView.getResume(true);
        mResumeItemsView.updateView(_resume);
        AppContext.setResume(_resume);
    }
}
