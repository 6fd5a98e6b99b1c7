/*
 * Lifecycle of the resume save task. addTask must be called before startTask, since it supplies
 * the fragment manager, activity and listener; stopTask detaches the task.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.internal.SaveResumeTask;

public interface IResumeEduMasterBiz {

    public void addTask(FragmentManager fm, Activity activity, SaveResumeTask.OnObjectTaskListener pObjectTaskListener);

    public void startTask(Resume item);

    public boolean haveTask();

    public void stopTask();

}
