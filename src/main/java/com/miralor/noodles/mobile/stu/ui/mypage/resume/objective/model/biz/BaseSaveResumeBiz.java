/*
 * Runs a SaveResumeTask with the resume and HTTP PUT, and stores the task in a RetainedFragment
 * holder. The constructor finds that holder by the tag "objective_save_resume_fragment" or adds
 * one. startTask makes or reuses the task and executes it. stopTask clears the task's activity.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.biz;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.RetainedFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.internal.SaveResumeTask;

import org.springframework.http.HttpMethod;

public class BaseSaveResumeBiz implements IBaseSaveResumeBiz {

    private Activity activity;
    private SaveResumeTask saveResumeTask;
    private RetainedFragment<SaveResumeTask> saveResumeTaskFragment;
    private SaveResumeTask.OnObjectTaskListener onObjectTaskListener;

    public BaseSaveResumeBiz(FragmentManager fm, Activity activity, SaveResumeTask.OnObjectTaskListener onObjectTaskListener) {
        this.activity = activity;
        this.onObjectTaskListener = onObjectTaskListener;
        saveResumeTaskFragment = (RetainedFragment<SaveResumeTask>) fm.findFragmentByTag("objective_save_resume_fragment");

        if (saveResumeTaskFragment == null) {
            saveResumeTaskFragment = new RetainedFragment<SaveResumeTask>();

            // commit is scheduled rather than immediate, so findFragmentByTag sees this holder
            // only after the transaction has run.
            fm.beginTransaction().add(saveResumeTaskFragment, "objective_save_resume_fragment").commit();
        }
    }

    @Override
    public void startTask(Resume resume) {
        // Reuses only the task this instance made and stored in the holder; a task kept from an
        // earlier screen is bound to that screen, so a new one is made and stored instead.
        if (saveResumeTask == null || saveResumeTaskFragment.getData() != saveResumeTask) {
            saveResumeTask = new SaveResumeTask(activity, onObjectTaskListener);
            saveResumeTask.setActivity(activity);
            saveResumeTaskFragment.setData(saveResumeTask);
        }
        // A fresh request is built on every call, even when the task object is reused.
        saveResumeTask.request(resume, HttpMethod.PUT).execute();
    }

    @Override
    public void stopTask() {
        // Does nothing before the first startTask; the holder still keeps the task.
        if (saveResumeTask != null) {
            saveResumeTask.setActivity(null);
        }
    }
}
