/*
 * Edits the education section of a resume on one screen, using an items list and a detail editor
 * that share one container and are swapped with show/hide transactions. The items fragment reports
 * which field to open through OnResumeEduItemsListener. The detail fragment returns the edited
 * value through OnResumeEduDetailListener, and the activity writes it into mResume, saves it
 * through the presenter and updates the items. A CollegeTask kept in a retained fragment loads the
 * college list once across recreation, and the college editor is given that list.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.edu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.miralor.noodles.data.api.College;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.RetainedFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.Validator;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz.CollegeTask;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz.OnResumeEduDetailListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz.OnResumeEduItemsListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.presenter.ResumeEduMasterPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.view.IResumeEduMasterView;

import java.util.List;

public class ResumeEduMasterActivity extends ResumeBaseActivity implements IResumeEduMasterView, OnResumeEduItemsListener, OnResumeEduDetailListener {
    private final static String TAG = ResumeEduMasterActivity.class.getSimpleName();

    /**
     * One key serves both the launch intent extra and the saved-state entry, so onCreate can read
     * the resume from either with the same name.
     */
    private final static String KEY_RESUME = TAG + ".key.resume";

    private ResumeEduDetailFragment mResumeEduDetailFragment;
    private ResumeEduItemsFragment mResumeEduItemsFragment;
    private ResumeEduMasterPresenter mResumeEduMasterPresenter;
    // data
    private Resume mResume;
    // college
    private RetainedFragment<CollegeTask> mCollegeTaskFragment;
    /**
     * College-list task whose result startEduDetailCollege reads through getItem(). After
     * recreation it is the same object taken back from mCollegeTaskFragment, pointed at the new
     * activity.
     */
    private CollegeTask mCollegeTask;

    /**
     * The Resume goes in as an extra that onCreate reads with getSerializableExtra, so the object
     * passed must be Serializable.
     */
    public static void startEduActivity(Context context, Resume item) {
        Intent intent = new Intent(context, ResumeEduMasterActivity.class);
        intent.putExtra(KEY_RESUME, item);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fragments are looked up by tag first because after recreation the fragment manager fm
        // from the base class has already restored them. Adding new ones would put duplicate panes
        // in the same container.
        mResumeEduItemsFragment = (ResumeEduItemsFragment) fm.findFragmentByTag("items");
        // The resume is taken from the saved state after recreation, and from the intent on first
        // creation.
        mResume = (Resume) (savedInstanceState != null && savedInstanceState.containsKey(KEY_RESUME)
                ? savedInstanceState.getSerializable(KEY_RESUME)
                : getIntent().getSerializableExtra(KEY_RESUME));
        if (mResumeEduItemsFragment == null) {
            College college = mResume.getCollege();

            // A resume with no college gives the items fragment a null college name. The
            // graduation time is passed through Validator.getGraduationTime before display.
            mResumeEduItemsFragment = ResumeEduItemsFragment.newInstance(college != null ? college.getName() : null,
                    mResume.getMajor(),
                    mResume.getEducation(),
                    mResume.getEnglishGrade(),
                    Validator.getGraduationTime(mResume.getGraduatedTime()));
            fm.beginTransaction().add(R.id.fragment_container, mResumeEduItemsFragment, "items").commit();
        }
        mResumeEduDetailFragment = (ResumeEduDetailFragment) fm.findFragmentByTag("detail");
        if (mResumeEduDetailFragment == null) {
            mResumeEduDetailFragment = ResumeEduDetailFragment.newInstance();
            fm.beginTransaction().add(R.id.fragment_container, mResumeEduDetailFragment, "detail").commit();
        }

        // Runs on every creation, recreation included, so a detail pane that was open before
        // rotation comes back hidden, with the items showing.
        fm.beginTransaction().show(mResumeEduItemsFragment).hide(mResumeEduDetailFragment).commit();

        // Unchecked cast; the "college" tag holds only this holder type. The holder has no view,
        // so it is added without a container.
        mCollegeTaskFragment = (RetainedFragment<CollegeTask>) fm.findFragmentByTag("college");
        if (mCollegeTaskFragment == null) {
            mCollegeTaskFragment = new RetainedFragment<CollegeTask>();
            fm.beginTransaction().add(mCollegeTaskFragment, "college").commit();
        }

        // getData() is null only when no task has been stored yet. The task then starts once.
        // Otherwise the surviving task is given this activity so its results reach the live screen
        // rather than the destroyed one.
        mCollegeTask = mCollegeTaskFragment.getData();
        if (mCollegeTask == null) {
            mCollegeTask = new CollegeTask(this);
            mCollegeTaskFragment.setData(mCollegeTask);
            mCollegeTask.execute();
        } else {
            mCollegeTask.setActivity(this);
        }

        // Built last so the presenter gets the fragment instances that are actually attached,
        // found or newly made.
        mResumeEduMasterPresenter = new ResumeEduMasterPresenter(this, mResumeEduItemsFragment, mResumeEduDetailFragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // While the items are hidden the detail is showing, so Up acts like Back and
                // returns to the items. Otherwise Up leaves the screen for its parent.
                if (mResumeEduItemsFragment.isHidden()) {
                    onBackPressed();
                } else {
                    // 总页面
                    NavUtils.navigateUpFromSameTask(this);
                }
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving mResume keeps edits made in this session after recreation; otherwise onCreate
        // would fall back to the intent's original copy.
        outState.putSerializable(KEY_RESUME, mResume);
    }

    @Override
    protected void beforeOnSaveInstanceState() {
        super.beforeOnSaveInstanceState();

        // The college task and the presenter's save task are both detached before state is saved,
        // so their callbacks do not reach an activity that is being torn down.
        if (mCollegeTask != null) {
            mCollegeTask.setActivity(null);
        }

        mResumeEduMasterPresenter.stopResumeTask();
    }

    @Override
    public void onBackPressed() {
        // With the detail open, Back restores the items title, hides the keyboard and swaps the
        // panes back without saving. Only with the items showing does Back leave the screen.
        if (!mResumeEduDetailFragment.isHidden()) {
            mResumeEduMasterPresenter.setEduItemsTitle(getSupportActionBar());
            mResumeEduMasterPresenter.hideSoftKeyboard();
            fm.beginTransaction().show(mResumeEduItemsFragment).hide(mResumeEduDetailFragment).commit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The title is reset only when the items are showing, so a detail title set before pausing
        // stays in place.
        if (!mResumeEduItemsFragment.isHidden()) {
            mResumeEduMasterPresenter.setEduItemsTitle(getSupportActionBar());
        }
    }

    @Override
    public void startEduDetailCollege(CharSequence collegeHint) {
        // Every start and back callback checks which pane is visible, so a call from a pane that
        // is not showing, such as a second tap, does nothing.
        if (!mResumeEduItemsFragment.isHidden()) {
            College college = mResume.getCollege();

            mResumeEduMasterPresenter.setEduDetailTitle(getSupportActionBar(), collegeHint);
            // The detail gets the current college and whatever the college task holds at this
            // moment.
            mResumeEduMasterPresenter.showEduDetailCollege(college, mCollegeTask.getItem());

            fm.beginTransaction().hide(mResumeEduItemsFragment).show(mResumeEduDetailFragment).commit();
        }
    }

    @Override
    public void startEduDetailMajor(CharSequence majorHint) {
        if (!mResumeEduItemsFragment.isHidden()) {
            mResumeEduMasterPresenter.setEduDetailTitle(getSupportActionBar(), majorHint);
            mResumeEduMasterPresenter.showEduDetailMajor(mResume.getMajor());

            fm.beginTransaction().hide(mResumeEduItemsFragment).show(mResumeEduDetailFragment).commit();
        }
    }

    @Override
    public void startEduDetailEnglish(CharSequence englishHint) {
        if (!mResumeEduItemsFragment.isHidden()) {
            mResumeEduMasterPresenter.setEduDetailTitle(getSupportActionBar(), englishHint);
            mResumeEduMasterPresenter.showEduDetailEnglish(mResume.getEnglishGrade(), mResume.getEnglishScore());

            fm.beginTransaction().hide(mResumeEduItemsFragment).show(mResumeEduDetailFragment).commit();
        }
    }

    @Override
    public void startEduDetailGraduation() {
        if (!mResumeEduItemsFragment.isHidden()) {
            // The graduation editor has no hint argument, so its title comes from a string
            // resource.
            mResumeEduMasterPresenter.setEduDetailTitle(getSupportActionBar(), getString(R.string.add_edu_exp_hint_date_to));
            mResumeEduMasterPresenter.showEduDetailGraduation(mResume.getGraduatedTime());

            fm.beginTransaction().hide(mResumeEduItemsFragment).show(mResumeEduDetailFragment).commit();
        }
    }

    @Override
    public void updateEducation(CharSequence pLevel) {
        if (!mResumeEduItemsFragment.isHidden()) {
            // The education level is chosen in the items pane itself. It is saved at once, with no
            // detail step and no pane swap.
            mResume.setEducation(pLevel.toString());
            saveResume();
        }
    }

    @Override
    public void onBackToEduItems(College college) {
        if (!mResumeEduDetailFragment.isHidden()) {
            // The college object and its id are both set so they match in the resume sent to the
            // server.
            mResume.setCollege(college);
            mResume.setCollegeId(college.getId());

            saveResume();

            mResumeEduMasterPresenter.updateEduItemsCollege(college.getName());

            fm.beginTransaction().show(mResumeEduItemsFragment).hide(mResumeEduDetailFragment).commit();
        }
    }

    @Override
    public void onBackToEduItemsMajor(CharSequence major) {
        if (!mResumeEduDetailFragment.isHidden()) {
            mResume.setMajor(major.toString());
            saveResume();
            mResumeEduMasterPresenter.updateEduItemsMajor(major);

            fm.beginTransaction().show(mResumeEduItemsFragment).hide(mResumeEduDetailFragment).commit();
        }
    }

    @Override
    public void onBackToEduItemsEnglish(CharSequence level, CharSequence score) {
        if (!mResumeEduDetailFragment.isHidden()) {
            // Both level and score are converted with toString, so neither may be null.
            mResume.setEnglishGrade(level.toString());

            mResume.setEnglishScore(score.toString());

            saveResume();
            mResumeEduMasterPresenter.updateEduItemsLevel(level);

            fm.beginTransaction().show(mResumeEduItemsFragment).hide(mResumeEduDetailFragment).commit();
        }
    }

    @Override
    public void onBackToEduItemGraduation(String dateStr) {
        if (!mResumeEduDetailFragment.isHidden()) {
            // The stored time comes from Validator.generateDate, while the items pane shows the
            // raw dateStr it was given.
            mResume.setGraduatedTime(Validator.generateDate(dateStr));
            saveResume();
            mResumeEduMasterPresenter.updateEduItemsGraduation(dateStr);

            fm.beginTransaction().show(mResumeEduItemsFragment).hide(mResumeEduDetailFragment).commit();
        }
    }


    /**
     * Internal
     **/

    private void saveResume() {
        // Every edit sends the whole mResume, not just the changed field, using the support
        // fragment manager and this activity.
        mResumeEduMasterPresenter.saveResume(getSupportFragmentManager(), this, mResume);
    }
}
