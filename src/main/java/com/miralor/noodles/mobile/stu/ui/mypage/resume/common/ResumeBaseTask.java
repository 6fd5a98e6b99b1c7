/*
 * Base progress-dialog task that holds one data object and an HTTP method, and sends it to the
 * matching postData, deleteData or putData hook. Subclasses override only the hooks they need. The
 * rest stay empty, and run always returns null.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.common;

import android.accounts.Account;
import android.app.Activity;

import com.google.inject.Inject;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.FixProgressDialogTask;

import org.springframework.http.HttpMethod;
import org.springframework.social.noodles.api.ResumeOperations;

public abstract class ResumeBaseTask<Data, ResultT> extends FixProgressDialogTask<ResultT> {

    private HttpMethod mMethod;
    private Data mData;
    @Inject
    public ResumeOperations mResumeOperations;

    public ResumeBaseTask(Activity activity) {
        super(activity);
    }



    /**
     * Must be called before the task runs. It returns the raw type so calls can be chained.
     */
    public ResumeBaseTask request(Data pData, HttpMethod pMethod){
        mData = pData;
        mMethod = pMethod;
        return this;
    }

    @Override
    protected ResultT run(Account account) throws Exception {
        // GET or any other method matches no branch, so run does nothing and still returns null.
        if (mMethod == HttpMethod.POST) {
            postData(mData);
        } else if (mMethod == HttpMethod.DELETE) {
            deleteData(mData);
        } else if (mMethod == HttpMethod.PUT) {
            putData(mData);
        }
        return null;
    }

    /**
     * Empty by default, so a POST on a subclass that does not override this hook succeeds without
     * doing any work.
     */
    protected void postData(Data data) {

    }

    protected void deleteData(Data data) {

    }

    protected void putData(Data data) {

    }
}
