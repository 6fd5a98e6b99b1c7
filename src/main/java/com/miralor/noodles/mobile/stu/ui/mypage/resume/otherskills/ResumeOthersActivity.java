/*
 * Hosts the screen for editing the "other" section of a resume. It reads the Resume passed in the
 * launching intent and exposes it to the presenter through getmResume. It adds the editing
 * fragment only when none with the same tag exists yet.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.otherskills;

import android.os.Bundle;
import android.view.MenuItem;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseActivity;

public class ResumeOthersActivity extends ResumeBaseActivity {

    public static final String TAG = ResumeOthersActivity.class.getSimpleName();

    /**
     * The extra key is built from the class's simple name, so callers must use this constant to
     * pass the resume.
     */
    public static final String KEY_RESUME = TAG + ".key.resume";

    private Resume mResume;

    private ResumeOthersFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        // initActionBar has already read this same extra, so mResume is assigned the same way
        // twice.
        mResume = (Resume) getIntent().getSerializableExtra(KEY_RESUME);
        // After the activity is recreated, the fragment manager restores the earlier fragment
        // under this tag, and looking it up first stops a second copy being added.
        fragment = (ResumeOthersFragment) fm.findFragmentByTag("resume_others");
        if (fragment == null) {
            fragment = ResumeOthersFragment.newInstance(mResume);
            fm.beginTransaction().add(getContainerId(), fragment, "resume_others").commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow enabled in initActionBar behaves like the back button.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * ResumeOthersPresenter casts its activity to this class and saves the resume returned here.
     */
    public Resume getmResume() {
        return mResume;
    }

    private void initActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.resume_others));
        mResume = (Resume) getIntent().getSerializableExtra(KEY_RESUME);
    }

}
