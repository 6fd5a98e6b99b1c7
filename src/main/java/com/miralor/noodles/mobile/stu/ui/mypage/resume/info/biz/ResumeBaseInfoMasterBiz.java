/*
 * Sends a resume with an HTTP PUT through a SaveResumeTask stored in a RetainedFragment holder
 * that is looked up by tag. addResumeTask must run first, because it stores the activity and
 * listener and finds or adds the holder that startTask dereferences. startTask then makes or
 * reuses the task, points it at the current activity and runs the request. stopTask only clears
 * that activity reference.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.RetainedFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.internal.SaveResumeTask;

import org.springframework.http.HttpMethod;

public class ResumeBaseInfoMasterBiz implements IResumeBaseInfoMasterBiz
{
  /**
   * Tag used to store and find the holder, so every instance working with the same FragmentManager
   * shares one holder.
   */
  private static final String INFO_SAVE_RESUME_FRAGMENT_TAG = "info_save_resume_fragment";

  private Activity activity;

  private SaveResumeTask saveResumeTask;
  private RetainedFragment<SaveResumeTask> saveResumeTaskFragment;
  private SaveResumeTask.OnObjectTaskListener onObjectTaskListener;

  @Override
  public void addResumeTask(FragmentManager pFragmentManager, Activity pActivity,
                            SaveResumeTask.OnObjectTaskListener pOnObjectTaskListener)
  {
    activity = pActivity;
    onObjectTaskListener = pOnObjectTaskListener;

    saveResumeTaskFragment = (RetainedFragment<SaveResumeTask>) pFragmentManager.findFragmentByTag(INFO_SAVE_RESUME_FRAGMENT_TAG);
    // A missing holder is added with commitAllowingStateLoss, so the add does not throw after the
    // activity state was saved, though it can then be lost.
    if (saveResumeTaskFragment == null) {
      saveResumeTaskFragment = new RetainedFragment<SaveResumeTask>();
      pFragmentManager.beginTransaction().add(saveResumeTaskFragment, INFO_SAVE_RESUME_FRAGMENT_TAG).commitAllowingStateLoss();
    }
  }

  @Override
  public void startTask(Resume pResume)
  {
    // Reuses only the task this instance made and stored in the holder; a task kept from an
    // earlier screen keeps that screen's listener, so a new one is made and stored instead.
    if (saveResumeTask == null || saveResumeTaskFragment.getData() != saveResumeTask) {
      saveResumeTask = new SaveResumeTask(activity, onObjectTaskListener);
      saveResumeTask.setActivity(activity);
      saveResumeTaskFragment.setData(saveResumeTask);
    }
    // Also runs for a reused task, so the task reports to the activity from the most recent
    // addResumeTask, not one that stopTask cleared.
    saveResumeTask.setActivity(activity);

    saveResumeTask.request(pResume, HttpMethod.PUT).execute();
  }

  @Override
  public boolean haveTask() {
    // True from the first startTask onward; stopTask does not clear the field, so this stays true
    // afterwards.
    return saveResumeTask != null;
  }

  @Override
  public void stopTask() {
    // Only drops the activity reference; the task, its holder and any request already started are
    // left as they are.
    if(saveResumeTask != null) {
      saveResumeTask.setActivity(null);
    }
  }
}
