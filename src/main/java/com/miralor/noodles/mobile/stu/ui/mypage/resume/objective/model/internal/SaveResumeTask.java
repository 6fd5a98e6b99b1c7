/*
 * Saves a Resume through the shared resume operations and reports success or failure to an
 * optional listener. The base task calls putData with the resume and then one of the two notify
 * methods.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.internal;

import android.app.Activity;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.ResumeBaseTask;

public class SaveResumeTask extends ResumeBaseTask<Resume, Void> {

    private OnObjectTaskListener onObjectTaskListener;

    public SaveResumeTask(Activity activity, OnObjectTaskListener onObjectTaskListener) {
        super(activity);
        this.onObjectTaskListener = onObjectTaskListener;
    }

    @Override
    protected void putData(Resume resume) {
        // The task has no result value, which is why the second type parameter is Void.
        mResumeOperations.putResume(resume);
    }

    @Override
    protected void notifyActivityTaskCompleted() {
        // A null listener is allowed, and then the outcome is simply not reported.
        if (onObjectTaskListener != null) {
            onObjectTaskListener.onObjCompleted();
        }
    }

    @Override
    protected void notifyActivityTaskFailed(Exception ex) {
        if (onObjectTaskListener != null) {
            onObjectTaskListener.onObjFailed(ex);
        }
    }

    public interface OnObjectTaskListener {
        void onObjCompleted();

        void onObjFailed(Exception e);
    }
}
