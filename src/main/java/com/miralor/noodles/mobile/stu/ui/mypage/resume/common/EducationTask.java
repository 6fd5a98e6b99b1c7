/*
 * Resume base task that saves an education change by putting the whole Resume through
 * mResumeOperations. It then tells the activity, through OnEduTaskListener, whether it completed
 * or failed; neither callback carries data.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.common;

import android.app.Activity;

import com.miralor.noodles.data.api.Resume;

public class EducationTask extends ResumeBaseTask<Resume, Void> {

    public EducationTask(Activity activity) {
        super(activity);
    }

    @Override
    protected void putData(Resume data) {
        mResumeOperations.putResume(data);
    }

    @Override
    protected void notifyActivityTaskCompleted() {
        if (activity instanceof OnEduTaskListener) {
            ((OnEduTaskListener) activity).onEduCompleted();
        }
    }

    @Override
    protected void notifyActivityTaskFailed(Exception e) {
        if (activity instanceof OnEduTaskListener) {
            ((OnEduTaskListener) activity).onEduFailed(e);
        }
    }

    public static interface OnEduTaskListener {
        public void onEduCompleted();

        public void onEduFailed(Exception e);
	}
}
