/*
 * Saves resume tags by overriding only the PUT hook of ResumeBaseTask, which writes the whole
 * Resume. POST and DELETE reach the empty base hooks. The outcome is passed to the hosting
 * Activity only if it implements OnTagsTaskListener.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.common;

import android.app.Activity;

import com.miralor.noodles.data.api.Resume;

public class TagsTask extends ResumeBaseTask<Resume, Void> {

    @Override
    protected void putData(Resume resume) {
        mResumeOperations.putResume(resume);
    }

    public TagsTask(Activity activity) {
        super(activity);
    }

    /**
     * Activities that do not implement the listener get no callback.
     */
    @Override
    protected void notifyActivityTaskCompleted() {
        if (activity instanceof OnTagsTaskListener) {
            ((OnTagsTaskListener) activity).onTagsCompleted();
        }
    }

    @Override
    protected void notifyActivityTaskFailed(Exception e) {
        if (activity instanceof OnTagsTaskListener) {
            ((OnTagsTaskListener) activity).onTagsFailed(e);
        }
    }

    public interface OnTagsTaskListener {
        public void onTagsCompleted();

        public void onTagsFailed(Exception e);
    }
}
