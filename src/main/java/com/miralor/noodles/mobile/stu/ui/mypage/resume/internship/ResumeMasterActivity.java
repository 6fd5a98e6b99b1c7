/*
 * Runs a three-screen internship editor for one resume: a summary list, an items screen and a
 * detail screen. All three fragments sit in the same container, and one is shown while the other
 * two are hidden. The activity implements the listener interfaces those fragments call, forwards
 * each event to a ResumeMasterPresenter, and is also that presenter's view. Network writes go
 * through an InternExperienceTask stored in a RetainedFragment found by tag, which the activity
 * re-points at itself on create and resume and clears before state is saved. Each completed
 * non-GET request triggers a GET whose result replaces the resume's internship list and returns to
 * the summary.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.InternExperience;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.ActionBarUtils;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.InternExperienceTask;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.RetainedFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz.OnDetailListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz.OnItemsListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz.OnSummaryListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.presenter.ResumeMasterPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.view.IResumeMasterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.springframework.http.HttpMethod;

public class ResumeMasterActivity extends ResumeBaseActivity implements
        IResumeMasterView, OnSummaryListener, OnItemsListener,
        OnDetailListener, InternExperienceTask.OnInternTaskListener {
    private static final String TAG = ResumeMasterActivity.class.getSimpleName();
    /**
     * Extra key for the Resume that startInternshipActivity stores and onCreate reads back with
     * getSerializableExtra.
     */
    private static final String KEY_RESUME = TAG + ".key.resume";
    private ResumeMasterPresenter mMasterPresenter;
    private ResumeSummaryFragment mSummaryFragment;
    private ResumeItemsFragment mItemsFragment;
    private ResumeDetailFragment mDetailFragment;
    private Resume mResume;
    private RetainedFragment<InternExperienceTask> mInternTaskFragment;
    private InternExperienceTask mExperienceTask;

    public static void startInternshipActivity(Context context, Resume resume) {
        Intent intent = new Intent(context, ResumeMasterActivity.class);
        intent.putExtra(KEY_RESUME, resume);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole screen edits this Resume object in place, so it must be present in the
        // launching intent; getInternExperiences dereferences it without a null check.
        mResume = (Resume) getIntent().getSerializableExtra(KEY_RESUME);
        // Each fragment is looked up by tag before being created. After recreation the fragment
        // manager's restored instance is reused instead of a second copy being added to the
        // container.
        mSummaryFragment = (ResumeSummaryFragment) fm.findFragmentByTag("summary");
        if (mSummaryFragment == null) {
            mSummaryFragment = ResumeSummaryFragment.newInstance();
            fm.beginTransaction().add(getContainerId(), mSummaryFragment, "summary").commit();
        }
        mItemsFragment = (ResumeItemsFragment) fm.findFragmentByTag("items");
        if (mItemsFragment == null) {
            mItemsFragment = ResumeItemsFragment.newInstance();
            fm.beginTransaction().add(getContainerId(), mItemsFragment, "items").commit();
        }
        mDetailFragment = (ResumeDetailFragment) fm.findFragmentByTag("detail");
        if (mDetailFragment == null) {
            mDetailFragment = ResumeDetailFragment.newInstance();
            fm.beginTransaction().add(getContainerId(), mDetailFragment, "detail").commit();
        }

        // This fragment only carries the request task between activity instances. If a task is
        // already stored, it is pointed at this new activity so its callbacks reach the current
        // screens.
        mInternTaskFragment = (RetainedFragment<InternExperienceTask>) fm.findFragmentByTag("intern");
        if (mInternTaskFragment == null) {
            mInternTaskFragment = new RetainedFragment<InternExperienceTask>();
            fm.beginTransaction().add(getContainerId(), mInternTaskFragment, "intern").commit();
        }
        mExperienceTask = mInternTaskFragment.getData();
        if (mExperienceTask != null) {
            mExperienceTask.setActivity(this);
        }
        // The presenter takes references to all three fragments, so it can only be built after the
        // lookups above have found or created each one.
        mMasterPresenter = new ResumeMasterPresenter(this, mSummaryFragment, mItemsFragment, mDetailFragment);
        mMasterPresenter.startSummary();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mExperienceTask != null) {
            mExperienceTask.setActivity(this);
        }
        // getInternExperiences creates an empty list when the resume has none, so the summary
        // always receives a non-null collection.
        if (!mSummaryFragment.isHidden()) {
            mMasterPresenter.updateIntern(getInternExperiences());
        }

    }

    @Override
    protected void beforeOnSaveInstanceState() {
        super.beforeOnSaveInstanceState();
        // Clears the task's activity reference while state is saved; onResume and
        // getExperienceTask set it again.
        if (mExperienceTask != null) {
            mExperienceTask.setActivity(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back moves up one level: detail goes to items, items goes to summary, and summary navigates
     * up to the parent activity. If no fragment is visible, the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (!mSummaryFragment.isHidden()) {
            NavUtils.navigateUpFromSameTask(this);
        } else {
            if (!mItemsFragment.isHidden()) {
                mMasterPresenter.backToSummary();
                return;
            } else if (!mDetailFragment.isHidden()) {
                mMasterPresenter.backToItems();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Detail-screen saves only act while the detail fragment is visible. They switch straight to
     * the items fragment before handing the new value to the presenter.
     */
    @Override
    public void saveDetailName(CharSequence name) {
        if (!mDetailFragment.isHidden()) {
            fm.beginTransaction().show(mItemsFragment).hide(mDetailFragment).hide(mSummaryFragment).commit();
            mMasterPresenter.startItemsName(name);
        }
    }

    @Override
    public void savePosition(CharSequence position) {
        if (!mDetailFragment.isHidden()) {
            fm.beginTransaction().show(mItemsFragment).hide(mDetailFragment).hide(mSummaryFragment).commit();
            mMasterPresenter.startItemsPosition(position);
        }
    }

    @Override
    public void saveDuration(Date start, Date end) {
        if (!mDetailFragment.isHidden()) {
            // Unlike the other save callbacks, this one leaves fragment switching to the
            // presenter.
            mMasterPresenter.startItemsDuration(start, end);
        }
    }

    @Override
    public void saveContent(CharSequence content) {
        if (!mDetailFragment.isHidden()) {
            fm.beginTransaction().show(mItemsFragment).hide(mDetailFragment).hide(mSummaryFragment).commit();
            mMasterPresenter.startItemsContent(content);
        }
    }

    @Override
    public void showDetailName(CharSequence name) {
        // Requests to open a detail editor are honoured only while the items screen is visible;
        // otherwise they are ignored.
        if (!mItemsFragment.isHidden()) {
            mMasterPresenter.startDetailName(name);
        }
    }

    @Override
    public void showDetailPosition(CharSequence position) {
        if (!mItemsFragment.isHidden()) {
            mMasterPresenter.startDetailPosition(position);
        }
    }

    @Override
    public void showDetailDuration(Date start, Date end) {
        if (!mItemsFragment.isHidden()) {
            mMasterPresenter.startDetailDuration(start, end);
        }
    }

    @Override
    public void showDetailContent(CharSequence content) {
        if (!mItemsFragment.isHidden()) {
            mMasterPresenter.startDetailContent(content);
        }
    }

    @Override
    public void showSummary(InternExperience work) {
        if (!mItemsFragment.isHidden()) {
            Collection<InternExperience> works = getInternExperiences();
            // contains uses equals, so an experience already in the resume's list is not added
            // twice. A new one is appended to the live list that getInternExperiences returns,
            // which is stored in mResume.
            if (!works.contains(work)) {
                works.add(work);
            }
            mMasterPresenter.updateIntern(works);
            mMasterPresenter.backToSummary();
        }
    }

    @Override
    public void showEmptyItems() {
        mMasterPresenter.showEmptyItems();
    }

    @Override
    public void showItems(int index) {
        // Indexes the collection by iteration order, so index must match the summary row position.
        // An index outside 0..size-1 throws ArrayIndexOutOfBoundsException.
        Collection<InternExperience> works = getInternExperiences();
        InternExperience[] worksArray = works.toArray(new InternExperience[works.size()]);
        mMasterPresenter.showItems(worksArray[index]);
    }

    @Override
    public void saveAllInterns() {
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public void showSummaryActionBar() {
        ActionBarUtils.setInternshipSummaryActionBar(getSupportActionBar());
    }

    @Override
    public void showAddItemsActionBar() {
        ActionBarUtils.setInternshipAddItemsActionBar(getSupportActionBar());
    }

    @Override
    public void showModifyItemsActionBar() {
        ActionBarUtils.setInternshipModifyItemsActionBar(getSupportActionBar());
    }

    @Override
    public void showDetailActionBar(int id) {
        ActionBarUtils.setInternshipDetailActionBar(getSupportActionBar(), id);
    }

    /**
     * Each of these three transactions shows exactly one fragment and hides the other two.
     */
    @Override
    public void showSummaryFragment() {
        fm.beginTransaction().show(mSummaryFragment).hide(mItemsFragment).hide(mDetailFragment).commit();
    }

    @Override
    public void showItemsFragment() {
        fm.beginTransaction().hide(mSummaryFragment).show(mItemsFragment).hide(mDetailFragment).commit();
    }

    @Override
    public void showDetailFragment() {
        fm.beginTransaction().hide(mSummaryFragment).hide(mItemsFragment).show(mDetailFragment).commit();
    }

    /**
     * Creates the wrapper lazily with an empty ArrayList, so callers never receive null. For
     * example, a resume with no internships returns an empty list that showSummary can then add
     * to.
     */
    @Override
    public Collection<InternExperience> getInternExperiences() {
        CollectionWrapper<Collection<InternExperience>> wrapper = mResume.getInternExperiences();
        if (wrapper == null) {
            CollectionWrapper<Collection<InternExperience>> newWrapper = new CollectionWrapper<Collection<InternExperience>>();
            newWrapper.setData(new ArrayList<InternExperience>());
            mResume.setInternExperiences(newWrapper);
        }
        return mResume.getInternExperiences().getData();
    }

    @Override
    public void uploadIntern(InternExperience pWork) {
        // An experience already in the resume's list (by equals) is sent as an update with PUT. A
        // new one is first given the resume's id and then sent with POST.
        if (getInternExperiences().contains(pWork)) {
            getExperienceTask().request(pWork, HttpMethod.PUT).execute();
        } else {
            pWork.setResumeId(mResume.getId());
            getExperienceTask().request(pWork, HttpMethod.POST).execute();
        }
    }

    @Override
    public void deleteIntern(InternExperience pWork) {
        getExperienceTask().request(pWork, HttpMethod.DELETE).execute();
    }

    /**
     * Reuses the task stored in the retained fragment and creates one only when none is stored,
     * registering it there so a recreated activity can find it.
     */
    private InternExperienceTask getExperienceTask() {
        mExperienceTask = mInternTaskFragment.getData();
        if (mExperienceTask == null) {
            mExperienceTask = new InternExperienceTask(this);
            mExperienceTask.setActivity(this);
            mInternTaskFragment.setData(mExperienceTask);
        }
        return mExperienceTask;
    }


    @Override
    public void onInternCompleted(HttpMethod pMethod, InternExperience pExperience, CollectionWrapper<Collection<InternExperience>> pWrapper) {
        // For PUT, POST or DELETE, the changed item and the wrapper argument are not used; the
        // list is fetched again instead. mResume.getId() must be non-null here because it is
        // unboxed.
        if (pMethod != HttpMethod.GET) {
            // Any change reloads the full list from the server
            getExperienceTask().request(mResume.getId().intValue(), HttpMethod.GET).execute();
        } else if (pMethod == HttpMethod.GET) {
            // A GET with no body becomes an empty list, so the resume and the summary never hold a
            // null wrapper.
            if (pWrapper == null) {
                pWrapper = new CollectionWrapper<Collection<InternExperience>>();
                pWrapper.setData(new ArrayList<InternExperience>());
            }
            mResume.setInternExperiences(pWrapper);
            mMasterPresenter.updateIntern(pWrapper.getData());
            mMasterPresenter.startSummary();
        }
    }

    @Override
    public void onInternFailed(Exception pE, HttpMethod pMethod, InternExperience pExperience) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
