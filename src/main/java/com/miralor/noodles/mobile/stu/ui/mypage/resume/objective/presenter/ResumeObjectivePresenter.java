/*
 * Routes clicks on the objective screen's rows to the matching navigation method of the view, and
 * saves the resume held by the hosting activity. Saving builds a BaseSaveResumeBiz around a
 * SaveResumeTask listener, so success only writes a verbose log entry and failure shows a toast
 * through the view.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.presenter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.ResumeObjectiveActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.biz.BaseSaveResumeBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.biz.IBaseSaveResumeBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.internal.SaveResumeTask;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.view.IObjectiveItemsView;

public class ResumeObjectivePresenter {

    private Activity activity;
    private IObjectiveItemsView iView;

    private IBaseSaveResumeBiz iBiz;

    public ResumeObjectivePresenter(Activity activity, IObjectiveItemsView iView) {
        this.activity = activity;
        this.iView = iView;
    }

    public void clickIndustryItem() {
        iView.toIndustryChoice();
    }

    public void clickCityItem() {
        iView.toCityChoice();
    }

    public void clickPositionItem() {
        iView.toPositionChoice();
    }

    public void executeTask() {
    }

    public void saveResume(FragmentManager fm) {
        // A new biz object and listener are made on every save and replace the one in iBiz, so
        // each call starts its own task.
        iBiz = new BaseSaveResumeBiz(fm, activity, new SaveResumeTask.OnObjectTaskListener() {
            @Override
            public void onObjCompleted() {
                Log.v("objective", "save success");
            }

            @Override
            public void onObjFailed(Exception e) {
                // The failure message comes from a string resource, and the exception itself is
                // not shown or logged.
                iView.showToast(activity.getString(R.string.toast_screenshot_failed));
            }
        });
        // The cast needs the activity passed to the constructor to be a ResumeObjectiveActivity,
        // or a ClassCastException is thrown here.
        iBiz.startTask(((ResumeObjectiveActivity) activity).getmResume());
    }
}
