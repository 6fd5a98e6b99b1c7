/*
 * Runs a SaveResumeTask that sends a resume with HTTP PUT. The task is kept in a retained fragment
 * tagged "info_save_resume_fragment" so the holder survives recreation. addTask records the
 * activity and listener and finds or adds the holder. startTask then makes or reuses a task and
 * executes it, and stopTask detaches it from the activity.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.RetainedFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.internal.SaveResumeTask;

import org.springframework.http.HttpMethod;

public class ResumeEduMasterBiz implements IResumeEduMasterBiz{

    private RetainedFragment<SaveResumeTask> saveResumeTaskFragment;
    private SaveResumeTask saveResumeTask;
    private SaveResumeTask.OnObjectTaskListener onObjectTaskListener;
    private Activity activity;

    public void addTask(FragmentManager fm , Activity activity,SaveResumeTask.OnObjectTaskListener pObjectTaskListener){
        this.activity = activity;
        this.onObjectTaskListener = pObjectTaskListener;
        saveResumeTaskFragment = (RetainedFragment<SaveResumeTask>) fm.findFragmentByTag("info_save_resume_fragment");
        if (saveResumeTaskFragment == null) {
            saveResumeTaskFragment = new RetainedFragment<SaveResumeTask>();
            // commitAllowingStateLoss lets the holder be added even after state has been saved, at
            // the cost of that add being dropped if the state is then restored.
            fm.beginTransaction().add(saveResumeTaskFragment, "info_save_resume_fragment").commitAllowingStateLoss();
        }
    }

    public void startTask(Resume item){
        // Reuses only the task this instance made and stored in the holder; a task kept from an
        // earlier screen keeps that screen's listener, so a new one is made and stored instead.
        if (saveResumeTask == null || saveResumeTaskFragment.getData() != saveResumeTask) {
            saveResumeTask = new SaveResumeTask(activity, onObjectTaskListener);
            saveResumeTask.setActivity(activity);
            saveResumeTaskFragment.setData(saveResumeTask);
        }
        // Set again on every call because a reused task may have been detached by stopTask, which
        // sets its activity to null.
        saveResumeTask.setActivity(activity);


        // Each call issues a new PUT carrying the full resume.
        saveResumeTask.request(item, HttpMethod.PUT)
                .execute();
    }

    public boolean haveTask(){
        // True once any task has been made, even if it has finished or been detached by stopTask.
        return saveResumeTask!=null;
    }

    public void stopTask(){
        if (saveResumeTask != null) {
            saveResumeTask.setActivity(null);
        }
    }


}
