/*
 * Saves the "other" resume section for its view. Each save click builds a BaseSaveResumeBiz with a
 * SaveResumeTask listener. On success the listener calls the view's backAndNotify, and on failure
 * it shows a toast.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.otherskills.presenter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.biz.BaseSaveResumeBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.biz.IBaseSaveResumeBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.internal.SaveResumeTask;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.otherskills.ResumeOthersActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.otherskills.view.IOthersView;

public class ResumeOthersPresenter {

    private Activity activity;
    private IOthersView iView;

    private IBaseSaveResumeBiz iBiz;

    public ResumeOthersPresenter(Activity activity, IOthersView iView) {
        this.activity = activity;
        this.iView = iView;
    }

    public void clickItemsSaveMenuItem(FragmentManager fm) {
        // A fresh biz object and listener are created on each click, replacing the previous iBiz.
        iBiz = new BaseSaveResumeBiz(fm, activity, new SaveResumeTask.OnObjectTaskListener() {
            @Override
            public void onObjCompleted() {
                iView.backAndNotify();
            }

            @Override
            public void onObjFailed(Exception e) {
                iView.showToast(activity.getString(R.string.toast_screenshot_failed));
            }
        });
        // The resume saved is the one held by the activity, so the activity must be a
        // ResumeOthersActivity, or the cast throws ClassCastException.
        iBiz.startTask(((ResumeOthersActivity) activity).getmResume());
    }

    public void executeTask() {
    }
}
