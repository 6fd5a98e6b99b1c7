package com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.RetainedFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.internal.SaveResumeTask;

import org.springframework.http.HttpMethod;

/**
 * Stores the save task in a retained fragment so a running request survives a configuration
 * change.
 */
public class ResumeBaseInfoMasterBiz implements IResumeBaseInfoMasterBiz
{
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

    // Reuses a fragment left by an earlier instance of the activity so its task is picked up, not
    // duplicated.
    saveResumeTaskFragment = (RetainedFragment<SaveResumeTask>) pFragmentManager.findFragmentByTag(INFO_SAVE_RESUME_FRAGMENT_TAG);
    if (saveResumeTaskFragment == null) {
      saveResumeTaskFragment = new RetainedFragment<SaveResumeTask>();
      // State loss is allowed so adding the fragment after onSaveInstanceState does not throw.
      pFragmentManager.beginTransaction().add(saveResumeTaskFragment, INFO_SAVE_RESUME_FRAGMENT_TAG).commitAllowingStateLoss();
    }
  }

  @Override
  public void startTask(Resume pResume)
  {
    // A retained task keeps the listener it was created with; onObjectTaskListener is used only
    // when a new task is made.
    saveResumeTask = saveResumeTaskFragment.getData();
    if (saveResumeTask == null) {
      saveResumeTask = new SaveResumeTask(activity, onObjectTaskListener);
      saveResumeTask.setActivity(activity);
      saveResumeTaskFragment.setData(saveResumeTask);
    }

    // Every call sends a new PUT with the given resume, even when the task was reused.
    saveResumeTask.request(pResume, HttpMethod.PUT).execute();
  }

  @Override
  public boolean haveTask() {
    return saveResumeTask != null;
  }

  @Override
  public void stopTask() {
    // Detaches the activity so the retained task does not hold the destroyed activity; the task
    // itself is not cancelled.
    if(saveResumeTask != null) {
      saveResumeTask.setActivity(null);
    }
  }
}
