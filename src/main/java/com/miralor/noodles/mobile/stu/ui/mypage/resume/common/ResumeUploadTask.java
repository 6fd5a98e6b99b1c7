/*
 * Saves a whole Resume with a single PUT. On success it broadcasts "action.refreshBaseInfo" so any
 * receiver registered for that action can reload, then closes the hosting Activity.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.common;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.FixProgressDialogTask;

import org.springframework.social.noodles.api.ResumeOperations;

public class ResumeUploadTask extends FixProgressDialogTask<Void> {

    private Resume resume;

    public ResumeUploadTask(Activity activity, Resume resume) {
        super(activity);
        this.resume = resume;
    }

    @Override
    protected Void run(Account account) throws Exception {
        ResumeOperations resumeOperations=get(ResumeOperations.class);
        resumeOperations.putResume(resume);
        return null;
    }

    @Override
    protected void onSuccess(Void aVoid) throws Exception {
        // The superclass success handling runs first, before the broadcast and finish().
        super.onSuccess(aVoid);
        Intent intent = new Intent("action.refreshBaseInfo");
        activity.sendBroadcast(intent);
        // The screen is closed only after a successful upload. On failure the activity stays open.
        activity.finish();
    }

    /**
     * Replaces the resume to upload. It takes effect only if called before run executes.
     */
    public void setResume(Resume resume) {
        this.resume = resume;
    }
}
