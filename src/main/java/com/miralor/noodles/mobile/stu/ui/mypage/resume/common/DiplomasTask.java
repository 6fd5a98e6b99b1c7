/*
 * Background task that fetches, adds, updates or deletes the diplomas on a resume through
 * ResumeOperations, choosing the call from the HTTP method stored by request. Only GET returns a
 * collection; POST, PUT and DELETE return null. Results go to the activity only if it implements
 * OnDiplomaTaskListener. The listener's methods are named onAbilityCompleted and onAbilityFailed,
 * but they carry the method and the diploma.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.common;

import android.accounts.Account;
import android.app.Activity;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Diploma;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.FixAuthenticatedUserTask;

import java.util.Collection;

import org.springframework.http.HttpMethod;
import org.springframework.social.noodles.api.ResumeOperations;

public class DiplomasTask extends
        FixAuthenticatedUserTask<CollectionWrapper<Collection<Diploma>>> {

    /** 做为参数传入 */
    private HttpMethod mMethod;
    private Diploma mDiploma;
    private int mResumeId;

    @Inject
    ResumeOperations mResumeOperations;

    public DiplomasTask(Activity context) {
        super(context);
    }

    /**
     * 请求post put delete
     */
    public DiplomasTask request(Diploma pDiploma, HttpMethod pMethod) {
        // Stores the diploma for POST, PUT or DELETE and returns this for chaining. mResumeId
        // stays as it was, because DELETE reads both ids from the diploma.
        this.mDiploma = pDiploma;
        this.mMethod = pMethod;
        return this;
    }

    /**
     * 请求get方法
     */
    public DiplomasTask request(int pResumeId, HttpMethod pMethod) {
        // For GET only the resume id is read; mDiploma stays null unless set earlier, and the
        // listener then receives null for it.
        this.mResumeId = pResumeId;
        this.mMethod = pMethod;
        return this;
    }

    @Override
    protected CollectionWrapper<Collection<Diploma>> run(Account pAccount)
            throws Exception {

        CollectionWrapper<Collection<Diploma>> resumeDiplomas = null;
        if (mMethod == HttpMethod.GET) {
            resumeDiplomas = mResumeOperations.getDiplomas(mResumeId);
        } else if (mMethod == HttpMethod.POST) {
            mResumeOperations.postDiploma(mDiploma);
        } else if (mMethod == HttpMethod.DELETE) {
            // The arguments are evaluated first, so a null mDiploma throws NullPointerException
            // before deleteDiploma is ever called.
            mResumeOperations.deleteDiploma(mDiploma.getResumeId(),
                    mDiploma.getId());
        } else if (mMethod == HttpMethod.PUT) {
            mResumeOperations.putDiploma(mDiploma);
        } else {
            // Also reached when request was never called, as mMethod is then null.
            throw new IllegalArgumentException(
                    "HttpMethod only support Post,delete and put");
        }
        return resumeDiplomas;
    }

    @Override
    protected void onSuccess(CollectionWrapper<Collection<Diploma>> t)
            throws Exception {
        super.onSuccess(t);
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        super.onException(e);
    }

    @Override
    protected void notifyActivityTaskCompleted() {
        // A host activity that does not implement OnDiplomaTaskListener gets no callback from this
        // method.
        if (activity instanceof OnDiplomaTaskListener) {
            ((OnDiplomaTaskListener) activity).onAbilityCompleted(mMethod,
                    this.mDiploma, getItem());
        }
    }

    @Override
    protected void notifyActivityTaskFailed(Exception e) {
        // The failure callback passes the method and diploma too, so the host can tell which
        // change failed.
        if (activity instanceof OnDiplomaTaskListener) {
            ((OnDiplomaTaskListener) activity).onAbilityFailed(e, mMethod,
                    this.mDiploma);
        }
    }

    public interface OnDiplomaTaskListener {
        public void onAbilityCompleted(HttpMethod requestMethod,
                Diploma pDiploma,
                CollectionWrapper<Collection<Diploma>> result);

        public void onAbilityFailed(Exception e, HttpMethod pMethod,
                Diploma pDiploma);
    }
}
