/*
 * Background task that loads or saves the whole resume through ResumeOperations. The HTTP method
 * set with request picks the call: GET returns the resume, and PUT uploads the stored one and
 * returns null. On completion it calls the listener overload that matches the method, passing the
 * method after a PUT and the loaded resume after a GET.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.common;

import android.accounts.Account;
import android.app.Activity;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.FixAuthenticatedUserTask;

import org.springframework.http.HttpMethod;
import org.springframework.social.noodles.api.ResumeOperations;

public class BaseInfoTask extends FixAuthenticatedUserTask<Resume> {

    private Resume mResume;
    private HttpMethod mHttpMethod;

    @Inject
    private ResumeOperations mOperations;

    public BaseInfoTask(Activity activity) {
        super(activity);
    }

    public BaseInfoTask request(Resume pResume,HttpMethod pHttpMethod)
    {
        this.mResume = pResume;
        this.mHttpMethod = pHttpMethod;
        return this;
    }
    /**
     * This overload leaves mResume untouched, so a PUT set this way uploads whatever mResume
     * holds, null if never set.
     */
    public BaseInfoTask request(HttpMethod pHttpMethod)
    {
        this.mHttpMethod = pHttpMethod;
        return this;
    }

    @Override
    protected Resume run(Account pAccount) throws Exception {
        if(mHttpMethod==HttpMethod.PUT)
        {
            mOperations.putResume(mResume);
        }
        else if(mHttpMethod == HttpMethod.GET)
        {
            return mOperations.getResume();
        }
        // Any method other than GET or PUT, including none, makes no call and returns null, and
        // the completion callback then invokes no listener method.
        return null;
    }

    @Override
    protected void notifyActivityTaskCompleted() {
        if(activity instanceof OnBaseInfoTaskListener)
        {
            if(mHttpMethod==HttpMethod.PUT)
            {
                ((OnBaseInfoTaskListener)activity).onBaseInfoCompleted(mHttpMethod);
            }
            else if(mHttpMethod == HttpMethod.GET)
            {
                ((OnBaseInfoTaskListener)activity).onBaseInfoCompleted(getItem());
            }
        }
    }

    @Override
    protected void notifyActivityTaskFailed(Exception e) {
        // Failures carry the method so the listener can tell a failed load from a failed save.
        if (activity instanceof OnBaseInfoTaskListener) {
            ((OnBaseInfoTaskListener) activity).onBaseInfoFailed(e, mHttpMethod);
        }
    }

    public static interface OnBaseInfoTaskListener
    {
        public void onBaseInfoCompleted(HttpMethod method);
        public void onBaseInfoCompleted(Resume t);
        public void onBaseInfoFailed(Exception e, HttpMethod method);
    }
}
