/*
 * Declares the save-resume task lifecycle. addResumeTask sets up the task holder and must come
 * first, startTask sends a resume, haveTask reports whether one was started, and stopTask ends the
 * activity link.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.internal.SaveResumeTask;

public interface IResumeBaseInfoMasterBiz
{
  void addResumeTask(FragmentManager pFragmentManager, Activity pActivity, SaveResumeTask.OnObjectTaskListener pOnObjectTaskListener);
  void startTask(Resume pResume);
  boolean haveTask();
  void stopTask();
}
