/*
 * Lets the user edit a resume's campus experiences with three fragments (summary list, item
 * editor, single-field detail editor) that share one container and are switched by show/hide
 * transactions. The ResumeMasterPresenter decides which screen and action bar to show, and
 * fragment callbacks reach it through this activity. The Resume from the intent is the shared
 * state: getCampusExperiences reads it, and a completed GET replaces its collection. Create,
 * update and delete requests run on a CampusExperienceTask kept in a retained fragment; every
 * non-GET completion triggers a GET that reloads the list and returns to the summary.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.miralor.noodles.data.api.CampusExperience;
import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz.OnDetailListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz.OnItemsListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz.OnSummaryListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.presenter.ResumeMasterPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.view.IResumeMasterView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.ActionBarUtils;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.CampusExperienceTask;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.RetainedFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.springframework.http.HttpMethod;

public class ResumeMasterActivity extends ResumeBaseActivity implements IResumeMasterView,
        OnSummaryListener, OnItemsListener, OnDetailListener,
        CampusExperienceTask.OnCampusTaskListener {
    /* *********************************************************************************************
     *
     * 静态参数和静态方法
     *
     * ********************************************************************************************/
    private static final String TAG = ResumeMasterActivity.class.getSimpleName();

    /**
     * Intent extra key, prefixed with the class simple name.
     */
    private static final String KEY_RESUME = ResumeMasterActivity.TAG + ".key.resume";

    /* *********************************************************************************************
     *
     * 成员变量
     *
     * ********************************************************************************************/
    private ResumeMasterPresenter mMasterPresenter;
    /**
     * The three screens; the show*Fragment methods show one of them and hide the other two.
     */
    private ResumeSummaryFragment mSummaryFragment;
    private ResumeItemsFragment mItemsFragment;
    private ResumeDetailFragment mDetailFragment;

    /**
     * Read from the intent in onCreate; getCampusExperiences may give it an empty collection, and
     * a completed GET replaces that collection.
     */
    private Resume mResume;

    /**
     * Holds the request task across activity recreation under the tag "intern", so a request
     * started before a rotation can still deliver its result.
     */
    private RetainedFragment<CampusExperienceTask> mInternTaskFragment;
    /**
     * Cached copy of the task in the retained fragment; getExperienceTask refreshes it and creates
     * the task on first use.
     */
    private CampusExperienceTask mExperienceTask;

    /* *********************************************************************************************
     *
     * 公有方法
     *
     * ********************************************************************************************/
    public static void startCampusActivity(Context ctx, Resume pResume) {
        // The Resume goes in as a Serializable extra because onCreate reads it back with
        // getSerializableExtra.
        Intent intent = new Intent(ctx, ResumeMasterActivity.class);
        intent.putExtra(KEY_RESUME, pResume);
        ctx.startActivity(intent);
    }

    /* *********************************************************************************************
     *
     * onCreate/onResume方法
     *
     * ********************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read on every creation, including recreation after a configuration change.
        mResume = (Resume) getIntent().getSerializableExtra(KEY_RESUME);

        // Looks up each fragment by tag before adding it, so after recreation the instances
        // restored by the fragment manager are reused instead of being added a second time.
        mSummaryFragment = (ResumeSummaryFragment) fm.findFragmentByTag("summary");
        if (mSummaryFragment == null) {
            mSummaryFragment = ResumeSummaryFragment.newInstance();
            fm.beginTransaction().add(getContainerId(),mSummaryFragment,"summary").commit();
        }

        mItemsFragment = (ResumeItemsFragment) fm.findFragmentByTag("items");
        if (mItemsFragment == null) {
            mItemsFragment = ResumeItemsFragment.newInstance();
            fm.beginTransaction().add(getContainerId(),mItemsFragment,"items").commit();
        }

        mDetailFragment = (ResumeDetailFragment) fm.findFragmentByTag("detail");
        if (mDetailFragment == null) {
            mDetailFragment = ResumeDetailFragment.newInstance();
            fm.beginTransaction().add(getContainerId(),mDetailFragment,"detail").commit();
        }

        // The unchecked cast holds because only a RetainedFragment is ever added under the
        // "intern" tag.
        mInternTaskFragment = (RetainedFragment<CampusExperienceTask>) fm.findFragmentByTag("intern");
        if (mInternTaskFragment == null) {
            mInternTaskFragment = new RetainedFragment<>();
            fm.beginTransaction().add(getContainerId(), mInternTaskFragment, "intern").commit();
        }

        // A task that survived recreation still points at the old activity, so it is rebound here
        // to send its callbacks to this instance.
        mExperienceTask = mInternTaskFragment.getData();
        if (null != mExperienceTask) {
            mExperienceTask.setActivity(this);
        }

        // Built only after all three fragments are resolved because it takes all of them;
        // startSummary makes the summary the first screen.
        mMasterPresenter = new ResumeMasterPresenter(this, mSummaryFragment, mItemsFragment,
                mDetailFragment);
        mMasterPresenter.startSummary();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the task that beforeOnSaveInstanceState detached.
        if (null != mExperienceTask) {
            mExperienceTask.setActivity(this);
        }
        // The summary is refreshed from the resume only while it is visible; a resume with no
        // wrapper sends null instead of a list.
        if (!mSummaryFragment.isHidden()) {
            CollectionWrapper<Collection<CampusExperience>> wrapper = mResume.getCampusExperiences();
            if (null != wrapper) {
                Collection<CampusExperience> works = wrapper.getData();
                mMasterPresenter.updateIntern(works);
            } else {
                mMasterPresenter.updateIntern(null);
            }
        }
    }

    @Override
    protected void beforeOnSaveInstanceState() {
        // Detaches the task before state is saved so a result delivered during the gap does not
        // touch a stopped activity; onResume rebinds it.
        super.beforeOnSaveInstanceState();
        if (null != mExperienceTask) {
            mExperienceTask.setActivity(null);
        }
    }

    /* *********************************************************************************************
     *
     * ActionBar事件
     *
     * ********************************************************************************************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean mHandle;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow uses the same step-back logic as the hardware back key, not a
                // direct up navigation.
                onBackPressed();
                mHandle = true;
                break;
            default:
                mHandle = super.onOptionsItemSelected(item);
        }
        return mHandle;
    }

    /* *********************************************************************************************
     *
     * 物理按键事件
     *
     * ********************************************************************************************/
    @Override
    public void onBackPressed() {
        // Back steps through the screens: items returns to summary, detail returns to items, and
        // summary navigates up to the parent activity. The default back runs only if none of the
        // three is visible.
        if (!mItemsFragment.isHidden()) {
            mMasterPresenter.backToSummary();
        } else if (!mDetailFragment.isHidden()) {
            mMasterPresenter.backToItems();
        } else if (!mSummaryFragment.isHidden()) {
            NavUtils.navigateUpFromSameTask(this);
        } else {
            super.onBackPressed();
        }
    }

    /* *********************************************************************************************
     *
     * 子界面回调函数
     *
     * ********************************************************************************************/
    @Override
    public void saveDetailName(CharSequence name) {
        // The four save callbacks act only while the detail screen is visible. Each one shows the
        // items screen before the presenter applies the edited field; for example,
        // saveDetailName("Chair") shows items and then calls startItemsName("Chair").
        if (!mDetailFragment.isHidden()) {
            fm.beginTransaction().show(mItemsFragment)
                    .hide(mDetailFragment)
                    .hide(mSummaryFragment)
                    .commit();
            mMasterPresenter.startItemsName(name);
        }
    }

    @Override
    public void saveDetailPosition(CharSequence position) {
        if (!mDetailFragment.isHidden()) {
            fm.beginTransaction().show(mItemsFragment)
                    .hide(mDetailFragment)
                    .hide(mSummaryFragment)
                    .commit();
            mMasterPresenter.startItemsPosition(position);
        }
    }

    @Override
    public void saveDetailContent(CharSequence content) {
        if (!mDetailFragment.isHidden()) {
            fm.beginTransaction().show(mItemsFragment)
                    .hide(mDetailFragment)
                    .hide(mSummaryFragment)
                    .commit();
            mMasterPresenter.startItemsContent(content);
        }
    }

    @Override
    public void saveDetailDuration(Date start, Date end) {
        if (!mDetailFragment.isHidden()) {
            fm.beginTransaction().show(mItemsFragment)
                    .hide(mDetailFragment)
                    .hide(mSummaryFragment)
                    .commit();
            mMasterPresenter.startItemsDuration(start, end);
        }
    }

    @Override
    public void showDetailName(CharSequence itemNameHint, CharSequence name) {
        // The four showDetail callbacks act only while the items screen is visible, so they open
        // the detail editor only from the items screen.
        if (!mItemsFragment.isHidden()) {
            mMasterPresenter.startDetailName(itemNameHint, name);
        }
    }

    @Override
    public void showDetailPosition(CharSequence itemPositionHint, CharSequence position) {
        if (!mItemsFragment.isHidden()) {
            mMasterPresenter.startDetailPosition(itemPositionHint, position);
        }
    }

    @Override
    public void showDetailDuration(CharSequence itemDurationHint, Date start, Date end) {
        if (!mItemsFragment.isHidden()) {
            mMasterPresenter.startDetailDuration(itemDurationHint, start, end);
        }
    }

    @Override
    public void showDetailContent(CharSequence itemContentHint, CharSequence content) {
        if (!mItemsFragment.isHidden()) {
            // The hint passed on is the describe label from the string resources.
            mMasterPresenter.startDetailContent(getString(R.string.add_work_exp_label_describe), content);
        }
    }

    @Override
    public void showSummary(CampusExperience pWork) {
        if (!mItemsFragment.isHidden()) {
            // Reloads the summary from the resume's current collection before going back to it.
            mMasterPresenter.updateIntern(getCampusExperiences());
            mMasterPresenter.backToSummary();
        }
    }

    @Override
    public void showEmptyItems() {
        mMasterPresenter.showEmptyItems();
    }

    @Override
    public void showItems(int index) {
        // index is a position in the collection's iteration order and must be in 0..size-1. For
        // example, index 2 of three experiences selects the third one the iterator returns.
        Collection<CampusExperience> works = getCampusExperiences();
        CampusExperience[] worksArray = works.toArray(new CampusExperience[works.size()]);
        mMasterPresenter.showItems(worksArray[index]);
    }

    @Override
    public void saveAllInterns() {
        // Only navigates up; each experience has already been sent through uploadIntern.
        NavUtils.navigateUpFromSameTask(this);
    }

    /* *********************************************************************************************
     *
     * 替换ActionBar的方法
     *
     * ********************************************************************************************/
    @Override
    public void showSummaryActionBar() {
        ActionBarUtils.setCampusSummaryActionBar(getSupportActionBar());
    }

    @Override
    public void showAddItemsActionBar() {
        ActionBarUtils.setCampusAddItemsActionBar(getSupportActionBar());
    }

    @Override
    public void showModifyItemsActionBar() {
        ActionBarUtils.setCampusModifyItemsActionBar(getSupportActionBar());
    }

    @Override
    public void showDetailActionBar(CharSequence title) {
        ActionBarUtils.setCampusDetailActionBar(getSupportActionBar(), title);
    }

    /* *********************************************************************************************
     *
     * 替换Fragment的方法
     *
     * ********************************************************************************************/
    @Override
    public void showSummaryFragment() {
        fm.beginTransaction().show(mSummaryFragment)
                .hide(mItemsFragment)
                .hide(mDetailFragment)
                .commit();
    }

    @Override
    public void showItemsFragment() {
        fm.beginTransaction().hide(mSummaryFragment)
                .show(mItemsFragment)
                .hide(mDetailFragment)
                .commit();
    }

    @Override
    public void showDetailFragment() {
        fm.beginTransaction().hide(mSummaryFragment)
                .hide(mItemsFragment)
                .show(mDetailFragment)
                .commit();
    }

    /* *********************************************************************************************
     *
     * 执行逻辑方法
     *
     * ********************************************************************************************/
    @Override
    public Collection<CampusExperience> getCampusExperiences() {
        // When the resume has no wrapper, an empty one is created and stored on the resume, so a
        // later call returns that same list instead of null.
        CollectionWrapper<Collection<CampusExperience>> wrapper = mResume.getCampusExperiences();
        if (null == wrapper) {
            wrapper = new CollectionWrapper<>();
            wrapper.setData(new ArrayList<CampusExperience>());
            mResume.setCampusExperiences(wrapper);
        }
        return mResume.getCampusExperiences().getData();
    }

    @Override
    public void uploadIntern(CampusExperience pWork) {
        // Membership in the current list decides the method: a listed experience is sent as PUT,
        // and a new one gets the resume id and is sent as POST. contains relies on
        // CampusExperience equality.
        if (getCampusExperiences().contains(pWork)) {
            getExperienceTask().request(pWork, HttpMethod.PUT).execute();
        } else {
            pWork.setResumeId(mResume.getId());
            getExperienceTask().request(pWork, HttpMethod.POST).execute();
        }
    }

    @Override
    public void deleteIntern(CampusExperience pWork) {
        // Sent as DELETE; the list is refreshed later by the GET that onCampusCompleted issues.
        getExperienceTask().request(pWork, HttpMethod.DELETE).execute();
    }

    private CampusExperienceTask getExperienceTask() {
        // Reads the retained fragment each time so that a task created by an earlier instance is
        // reused. A new task is stored there so that onCreate can find it after recreation.
        mExperienceTask = mInternTaskFragment.getData();
        if (null == mExperienceTask) {
            mExperienceTask = new CampusExperienceTask(this);
            mInternTaskFragment.setData(mExperienceTask);
        }
        return mExperienceTask;
    }

    /* *********************************************************************************************
     *
     * 异步回调
     *
     * ********************************************************************************************/
    @Override
    public void onCampusCompleted(HttpMethod pMethod, CampusExperience pExperience,
            CollectionWrapper<Collection<CampusExperience>> pWrapper) {
        // Any POST, PUT or DELETE completion issues a GET for the whole list by resume id, so the
        // local list is reloaded rather than patched. The GET result replaces the resume's
        // collection, with null becoming an empty list; then the presenter is updated and the
        // summary is shown. For example, POST done leads to a GET request, then
        // onCampusCompleted(GET, …), then the summary.
        if (pMethod != HttpMethod.GET) {
            getExperienceTask().request(mResume.getId().intValue(), HttpMethod.GET).execute();
        } else if (pMethod == HttpMethod.GET){
            if (null == pWrapper) {
                pWrapper = new CollectionWrapper<>();
                pWrapper.setData(new ArrayList<CampusExperience>());
            }
            mResume.setCampusExperiences(pWrapper);
            mMasterPresenter.updateIntern(pWrapper.getData());
            mMasterPresenter.startSummary();
        }
    }

    @Override
    public void onCampusFailed(Exception pE, HttpMethod pMethod, CampusExperience pExperience) {
    }

    /* *********************************************************************************************
     *
     * onDestroy方法
     *
     * ********************************************************************************************/
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
