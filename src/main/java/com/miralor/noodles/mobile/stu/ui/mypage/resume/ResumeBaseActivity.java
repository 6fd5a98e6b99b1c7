/*
 * Keeps a ResumeUploadTask alive across activity recreation through a RetainedFragment registered
 * under the tag "loader". onCreate finds or adds that fragment and reattaches any task it holds to
 * the new instance. onSaveInstanceState detaches the task before state is saved, so it stops
 * referring to the old activity. Subclasses may override the layout and container ids.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.miralor.noodles.mobile.library.ui.ApplicationActivity;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.ResumeUploadTask;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.RetainedFragment;

public abstract class ResumeBaseActivity extends ApplicationActivity {

    protected RetainedFragment<ResumeUploadTask> mResumeLoader;
    protected ResumeUploadTask mResumeUploadTask;
    protected FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());

        fm = getSupportFragmentManager();

        mResumeLoader = (RetainedFragment<ResumeUploadTask>) fm
                .findFragmentByTag("loader");
        if (mResumeLoader == null) {
            // No retained loader fragment yet, so create and register one
            mResumeLoader = new RetainedFragment<ResumeUploadTask>();

            // The transaction is committed later, so the local reference is kept rather than
            // looked up again by tag.
            fm.beginTransaction().add(mResumeLoader, "loader").commit();
        }

        mResumeUploadTask = mResumeLoader.getData();
        if (mResumeUploadTask != null) {
            mResumeUploadTask.setActivity(this);
        }
    }

    protected int getContentViewId() {
        return R.layout.base;
    }

    protected int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Runs before super so that subclasses overriding the hook can detach their own tasks
        // before state is saved.
        beforeOnSaveInstanceState();
        super.onSaveInstanceState(outState);
    }

    protected void beforeOnSaveInstanceState() {
        if (mResumeUploadTask != null) {
            mResumeUploadTask.setActivity(null);
        }
    }
}
