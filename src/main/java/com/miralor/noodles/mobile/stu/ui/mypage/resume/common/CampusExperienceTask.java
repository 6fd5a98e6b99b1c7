/*
 * Background task that lists, adds, updates or deletes a resume's campus experiences through
 * ResumeOperations. It picks the call from the HTTP method stored by request. Only GET yields a
 * collection; the other methods return null. Completion and failure reach the activity only when
 * it implements OnCampusTaskListener. Both callbacks pass the method and the experience so the
 * listener knows which call finished.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.common;

import android.accounts.Account;
import android.app.Activity;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.CampusExperience;
import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.FixProgressDialogTask;

import java.util.Collection;

import org.springframework.http.HttpMethod;
import org.springframework.social.noodles.api.ResumeOperations;

public class CampusExperienceTask extends
        FixProgressDialogTask<CollectionWrapper<Collection<CampusExperience>>> {

    /** 做为参数传入 */
    private HttpMethod mMethod;
    private CampusExperience mCampusExperience;
    private int mResumeId;

    @Inject
    ResumeOperations mResumeOperations;

    public CampusExperienceTask(Activity context) {
        super(context);
	}

    /**
     * Used for POST, PUT and DELETE; returns this so execute can follow in the same expression.
     */
    public CampusExperienceTask request(CampusExperience pCampusExperience,
            HttpMethod pMethod) {
        this.mCampusExperience = pCampusExperience;
        this.mMethod = pMethod;
        return this;
    }

    /**
     * 请求get方法
     */
    public CampusExperienceTask request(int pResumeId, HttpMethod pMethod) {
        // mCampusExperience is not changed here, so the listener receives null for a task that
        // only ever did a GET.
        this.mMethod = pMethod;
        this.mResumeId = pResumeId;
        return this;
    }

	@Override
    protected CollectionWrapper<Collection<CampusExperience>> run(Account pAccount) throws Exception {
        CollectionWrapper<Collection<CampusExperience>> campusExps = null;
        if (mMethod == HttpMethod.GET) {
            campusExps = mResumeOperations.getCampusExperiences(mResumeId);
        } else if (mMethod == HttpMethod.POST) {
            mResumeOperations.postCampusExperience(mCampusExperience);
        } else if (mMethod == HttpMethod.DELETE) {
            // Both ids come from the stored experience, so DELETE needs request(CampusExperience,
            // ...) with a non-null value, or a NullPointerException is thrown.
            mResumeOperations.deleteCampusExperience(mCampusExperience.getResumeId(), mCampusExperience.getId());
        } else if (mMethod == HttpMethod.PUT) {
            mResumeOperations.putCampusExperience(mCampusExperience);
        } else {
            // Also reached when request was never called, since mMethod is then null.
            throw new IllegalArgumentException(
                    "HttpMethod only support Post,delete and put");
        }
        return campusExps;
    }

    @Override
    protected void notifyActivityTaskCompleted() {
        // getItem() is passed straight through, carrying the GET result for a listing call.
        if (activity instanceof OnCampusTaskListener) {
            ((OnCampusTaskListener) activity).onCampusCompleted(mMethod, this.mCampusExperience, getItem());
        }
    }

    @Override
    protected void notifyActivityTaskFailed(Exception e) {
        if (activity instanceof OnCampusTaskListener) {
            ((OnCampusTaskListener) activity).onCampusFailed(e, mMethod, this.mCampusExperience);
        }
    }

    public interface OnCampusTaskListener {
        public void onCampusCompleted(HttpMethod argMethod,
                CampusExperience experience,
                CollectionWrapper<Collection<CampusExperience>> campusExperiences);

        public void onCampusFailed(Exception e, HttpMethod argMethod,
                CampusExperience experience);
    }
}
