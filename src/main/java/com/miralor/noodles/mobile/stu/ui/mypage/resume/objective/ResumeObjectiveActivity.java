/*
 * Hosts the objective-editing fragment for the resume passed in the intent under KEY_RESUME. fm
 * and getContainerId come from the base activity. The fragment is looked up by the tag
 * "objective_items" and added only when none is found. After recreation the existing fragment,
 * with its own argument copy, is kept rather than doubled.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.objective;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseActivity;

public class ResumeObjectiveActivity extends ResumeBaseActivity {
    public static final String TAG = ResumeObjectiveActivity.class.getSimpleName();

    /**
     * The key is built from the class's simple name, giving "ResumeObjectiveActivity.key.resume".
     */
    public static final String KEY_RESUME = TAG + ".key.resume";

    private Resume mResume;
    private ObjectiveItemsBaseFragment baseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActionBar();
        mResume = (Resume) getIntent().getSerializableExtra(KEY_RESUME);
        // The tag must match the one used in add below for the lookup to find it after recreation.
        baseFragment = (ObjectiveItemsBaseFragment) fm.findFragmentByTag("objective_items");
        if (baseFragment == null) {
            baseFragment = ObjectiveItemsBaseFragment.newInstance(mResume);
            fm.beginTransaction()
                    .add(getContainerId(), baseFragment, "objective_items").commit();
        }
    }

    public Resume getmResume() {
        return mResume;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        boolean menuActionBack = false;
        if (item.getItemId() == android.R.id.home) {
            // Goes to the parent activity declared for this one, unlike PositionActivity, which
            // only goes back.
            NavUtils.navigateUpFromSameTask(this);
            menuActionBack = true;
        }
        return menuActionBack || super.onOptionsItemSelected(item);
    }

    private void initActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.resume_objective));
    }

}
