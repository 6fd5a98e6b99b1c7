/*
 * Wraps one IndustryTask, built with the activity and finish listener, and runs it on startTask.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.biz;

import android.app.Activity;

import com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.internal.IndustryTask;

public class IndustryBiz implements IIndustryBiz {

    private Activity activity;

    private IndustryTask industryTask;

    public IndustryBiz(Activity activity, IndustryTask.OnIndustryFinishListener listener) {
        this.activity = activity;
        // Made once here, so every startTask executes this same task object.
        industryTask = new IndustryTask(activity, listener);
    }

    public void startTask() {
        industryTask.execute();
    }
}
