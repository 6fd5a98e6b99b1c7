/*
 * Runs one create, read, update or delete call for internship experiences on ResumeOperations as a
 * progress-dialog task. The caller first picks the method and its data through one of the request
 * overloads, then runs the task. When it finishes, it reports the method and experience back to
 * the hosting Activity, if that Activity implements OnInternTaskListener.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.common;

import android.accounts.Account;
import android.app.Activity;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.InternExperience;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.FixProgressDialogTask;

import java.util.Collection;

import org.springframework.http.HttpMethod;
import org.springframework.social.noodles.api.ResumeOperations;

public class InternExperienceTask extends FixProgressDialogTask<CollectionWrapper<Collection<InternExperience>>> {
    private InternExperience mInternExperience;
    private HttpMethod mMethod;
    private int mResumeId;
    @Inject
    ResumeOperations mResumeOperations;

    public InternExperienceTask(Activity context) {
        super(context);
    }

    /**
     * Use this overload for POST, PUT and DELETE. DELETE takes both the resume id and the entry id
     * from this object.
     */
    public InternExperienceTask request(InternExperience pInternExperience, HttpMethod pMethod) {
        mInternExperience = pInternExperience;
        mMethod = pMethod;
        return this;
    }

    /**
     * Use this overload for GET. It sets only the resume id, so mInternExperience stays whatever
     * an earlier request call left, or null on a new task.
     */
    public InternExperienceTask request(int pResumeId, HttpMethod pMethod) {
        mMethod = pMethod;
        mResumeId = pResumeId;
        return this;
    }

    @Override
    protected CollectionWrapper<Collection<InternExperience>> run(Account account) throws Exception {
        // Only GET returns data. Each write branch falls through to return null.
        if (mMethod == HttpMethod.GET) {
            return mResumeOperations.getInternExperiences(mResumeId);
        } else if (mMethod == HttpMethod.POST) {
            mResumeOperations.postInternExperience(mInternExperience);
        } else if (mMethod == HttpMethod.DELETE) {
            mResumeOperations.deleteInternExperience(mInternExperience.getResumeId(), mInternExperience.getId());
        } else if (mMethod == HttpMethod.PUT) {
            mResumeOperations.putInternExperience(mInternExperience);
        } else {
            // Methods such as PATCH or HEAD reach this point, and the task fails with this
            // exception.
            throw new IllegalArgumentException("HttpMethod only support Post,delete and put");
        }
        return null;
    }

    @Override
    protected void notifyActivityTaskCompleted() {
        // The callback gets back the method and the experience it was given, so one listener can
        // tell a delete from an update.
        if (activity instanceof OnInternTaskListener) {
            ((OnInternTaskListener) activity).onInternCompleted(mMethod, mInternExperience,getItem());
        }
    }

    @Override
    protected void notifyActivityTaskFailed(Exception e) {
        if (activity instanceof OnInternTaskListener) {
            ((OnInternTaskListener) activity).onInternFailed(e, mMethod, mInternExperience);
        }
    }

    public interface OnInternTaskListener {
        public void onInternCompleted(HttpMethod method, InternExperience ie,CollectionWrapper<Collection<InternExperience>> result);

        public void onInternFailed(Exception e, HttpMethod method, InternExperience ie);
    }
}
