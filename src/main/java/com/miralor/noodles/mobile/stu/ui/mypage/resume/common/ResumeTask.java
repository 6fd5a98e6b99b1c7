/*
 * Fetches the current user's resume in the background. It gets ResumeOperations through get(...)
 * instead of field injection and returns the Resume as the task result.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.common;

import android.accounts.Account;
import android.app.Activity;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.FixProgressDialogTask;

import org.springframework.social.noodles.api.ResumeOperations;

public class ResumeTask extends FixProgressDialogTask<Resume> {


    public ResumeTask(Activity activity) {
        super(activity);
    }



    @Override
    protected Resume run(Account account) throws Exception {
        ResumeOperations resumeOperations=get(ResumeOperations.class);
        return resumeOperations.getResume();
    }

}
