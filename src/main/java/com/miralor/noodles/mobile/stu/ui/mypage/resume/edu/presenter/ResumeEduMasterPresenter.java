/*
 * Coordinates the three views of the education editor. Values are forwarded into the item list and
 * the detail screen, and action bar titles are set through ActionBarUtils. The resume save runs as
 * a task held by the master business object. saveResume registers that task once with a listener
 * that logs success and toasts failure on the item view, then starts it with the given resume.
 * stopResumeTask stops the task through the same business object.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.presenter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.util.Log;

import com.miralor.noodles.data.api.College;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.ActionBarUtils;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz.IResumeEduMasterBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz.ResumeEduMasterBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.view.IResumeEduDetailView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.view.IResumeEduItemsView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.view.IResumeEduMasterView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.internal.SaveResumeTask;

import java.util.Date;
import java.util.List;

public class ResumeEduMasterPresenter {
    private IResumeEduMasterBiz mResumeEduMasterBiz;
    private IResumeEduMasterView mResumeEduMasterView;
    private IResumeEduItemsView mResumeEduItemsView;
    private IResumeEduDetailView mResumeEduDetailView;

    /**
     * The business object is created here. The three views come from the caller and are kept for
     * the presenter's lifetime, so the item and detail views must be non-null before any
     * forwarding method runs.
     */
    public ResumeEduMasterPresenter(IResumeEduMasterView resumeEduMasterView,
                                    IResumeEduItemsView resumeEduItemsView,
                                    IResumeEduDetailView resumeEduDetailView) {
        mResumeEduMasterBiz = new ResumeEduMasterBiz();
        mResumeEduMasterView = resumeEduMasterView;
        mResumeEduItemsView = resumeEduItemsView;
        mResumeEduDetailView = resumeEduDetailView;
    }

    public void updateEduItemsCollege(CharSequence college) {
        mResumeEduItemsView.updateEduItemCollege(college);
    }

    public void setEduItemsTitle(ActionBar actionBar) {
        ActionBarUtils.setEduExpItemsActionBar(actionBar);
    }

    public void setEduDetailTitle(ActionBar actionBar, CharSequence title) {
        ActionBarUtils.setEduExpDetailActionBar(actionBar, title);
    }

    public void showEduDetailCollege(College college, List<College> colleges) {
        mResumeEduDetailView.showEduDetailCollege(college, colleges);
    }

    public void showEduDetailMajor(CharSequence major) {
        mResumeEduDetailView.showEduDetailMajor(major);
    }

    public void showEduDetailGraduation(Date date) {
        mResumeEduDetailView.showEduDetailGraduation(date);
    }

    public void updateEduItemsMajor(CharSequence major) {
        mResumeEduItemsView.updateEduItemMajor(major);
    }


    public void showEduDetailEnglish(CharSequence levelName, CharSequence levelScore) {
        mResumeEduDetailView.showEduDetailEnglish(levelName, levelScore);
    }

    public void updateEduItemsLevel(CharSequence levelName) {
        mResumeEduItemsView.updateEduItemEnglish(levelName);
    }


    public void updateEduItemsGraduation(String date) {
        mResumeEduItemsView.updateEduItemGraduation(date);
    }

    /**
     * 保存简历
     */
    public void saveResume(FragmentManager fragmentManager, final Activity activity, Resume resume) {
        // The task and its listener are added only when the business object reports that none
        // exists. Repeated saves therefore reuse the first task instead of registering another.
        if (!mResumeEduMasterBiz.haveTask()) {
            mResumeEduMasterBiz.addTask(fragmentManager, activity, new SaveResumeTask.OnObjectTaskListener() {
                @Override
                public void onObjCompleted() {
                    Log.v("objective", "save success");
                }

                @Override
                public void onObjFailed(Exception e) {
                    // On failure the toast goes to the item list view, not to the detail view.
                    mResumeEduItemsView.showShortToast(R.string.toast_screenshot_failed);
                }
            });
        }
        // The task is started on every call, including when it already existed, and each start
        // passes the resume given to that call.
        mResumeEduMasterBiz.startTask(resume);
    }

    /**
     * 停止保存简历任务
     */
    public void stopResumeTask() {
        mResumeEduMasterBiz.stopTask();
    }

    public void hideSoftKeyboard() {
        // 隐藏软键盘
        mResumeEduDetailView.hideSoftKeyboard();
    }
}
