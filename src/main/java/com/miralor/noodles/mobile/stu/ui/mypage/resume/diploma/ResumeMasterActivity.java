/*
 * Hosts the diploma part of a resume editor. A summary-list fragment and a single-item editor
 * fragment share one container and are swapped by show and hide under ResumeMasterPresenter. A
 * headless RetainedFragment keeps a DiplomasTask across activity recreation. The Resume arrives as
 * a serializable intent extra and is the shared model: getAllDiplomas reads its diploma
 * collection, and server results replace it. Saving or deleting raises a progress dialog and sends
 * a PUT, POST or DELETE through the task. When that completes, a GET reloads the list, which
 * refreshes the summary, returns to it and closes the dialog.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Diploma;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.library.ui.dialog.LightProgressDialog;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.ActionBarUtils;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.DiplomasTask;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.RetainedFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.biz.OnItemsListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.biz.OnSummaryListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.presenter.ResumeMasterPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.view.IResumeMasterView;

import java.util.ArrayList;
import java.util.Collection;

import org.springframework.http.HttpMethod;

public class ResumeMasterActivity extends ResumeBaseActivity implements
        IResumeMasterView, OnSummaryListener, OnItemsListener,
        DiplomasTask.OnDiplomaTaskListener {

    private final static String TAG = ResumeMasterActivity.class
            .getSimpleName();

    /**
     * The extra key is prefixed with the class's simple name.
     */
    private final static String KEY_RESUME = TAG + ".key.resume";

    private ResumeSummaryFragment mSummaryFragment;

    private ResumeItemsFragment mItemsFragment;

    private ResumeMasterPresenter mMasterPresenter;

    private RetainedFragment<DiplomasTask> mRetainedFragment;

    private AlertDialog mDialog;

    private Resume mResume;

    private DiplomasTask mDiplomasTask;

    /**
     * The resume must be non-null, because onResume and getAllDiplomas dereference it.
     */
    public static void startDiplomaActivity(Context context, Resume resume) {
        Intent i = new Intent(context, ResumeMasterActivity.class);
        i.putExtra(KEY_RESUME, resume);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResume = (Resume) getIntent().getSerializableExtra(KEY_RESUME);

        // Each fragment is looked up by tag first. After recreation, the fragments the
        // FragmentManager restored are reused instead of stacking new copies in the container.
        mSummaryFragment = (ResumeSummaryFragment) fm
                .findFragmentByTag("summary");
        if (mSummaryFragment == null) {
            mSummaryFragment = ResumeSummaryFragment.newInstance();
            fm.beginTransaction()
                    .add(getContainerId(), mSummaryFragment, "summary")
                    .commit();
        }
        mItemsFragment = (ResumeItemsFragment) fm.findFragmentByTag("items");
        if (mItemsFragment == null) {
            mItemsFragment = ResumeItemsFragment.newInstance();
            fm.beginTransaction()
                    .add(getContainerId(), mItemsFragment, "items").commit();
        }

        // The retained fragment has no view, so it is added with a tag only.
        mRetainedFragment = (RetainedFragment<DiplomasTask>) fm
                .findFragmentByTag("diploma");
        if (mRetainedFragment == null) {
            mRetainedFragment = new RetainedFragment<DiplomasTask>();
            fm.beginTransaction().add(mRetainedFragment, "diploma").commit();
        }
        // A task left by a previous instance of this activity is rebound here, so its callbacks
        // reach this activity. onDestroy unbinds it again.
        mDiplomasTask = mRetainedFragment.getData();
        if (mDiplomasTask != null) {
            mDiplomasTask.setActivity(this);
        }

        mMasterPresenter = new ResumeMasterPresenter(this, mSummaryFragment,
                mItemsFragment);
        mMasterPresenter.startSummaryFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The summary is refreshed on every resume. A missing wrapper passes null to the
        // presenter. A wrapper whose data is null skips the update entirely.
        CollectionWrapper<Collection<Diploma>> cwd = mResume.getDiplomas();
        if (cwd != null) {
            Collection<Diploma> diplomas = cwd.getData();
            if (diplomas != null) {
                mMasterPresenter.updateSummary(diplomas);
            }
        } else {
            mMasterPresenter.updateSummary(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching keeps the task from calling back into a destroyed activity. The dialog is
        // dismissed before super.onDestroy so its window is not left open.
        if (mDiplomasTask != null) {
            mDiplomasTask.setActivity(null);
        }
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            result = true;
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back from the editor returns to the summary. Back from the summary navigates up to the
        // parent screen. Only when both fragments are hidden does default handling apply.
        if (!mItemsFragment.isHidden()) {
            mMasterPresenter.startSummaryFragment();
        } else if (!mSummaryFragment.isHidden()) {
            NavUtils.navigateUpFromSameTask(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showSummaryFragment() {
        // Both fragments stay added and only their visibility changes, so the hidden one keeps its
        // views and state.
        fm.beginTransaction().show(mSummaryFragment).hide(mItemsFragment)
                .commit();
    }

    @Override
    public void showItemsFragment() {
        fm.beginTransaction().hide(mSummaryFragment).show(mItemsFragment)
                .commit();
    }

    @Override
    public void setSummaryActionBar() {
        ActionBarUtils.setDiplomaSummaryActionBar(getSupportActionBar());
    }

    @Override
    public void setItemsActionBar(int id) {
        ActionBarUtils.setSkillItemsActionBar(getSupportActionBar(), id);
    }

    @Override
    public Collection<Diploma> getAllDiplomas() {

        // When the resume has no wrapper, one holding an empty list is installed first. The result
        // is then the resume's own collection, so changes to it change mResume. A wrapper whose
        // data is null still yields null.
        CollectionWrapper<Collection<Diploma>> cwt = mResume.getDiplomas();

        if (cwt == null) {
            CollectionWrapper<Collection<Diploma>> cw = new CollectionWrapper<Collection<Diploma>>();
            cw.setData(new ArrayList<Diploma>());
            mResume.setDiplomas(cw);
        }
        return mResume.getDiplomas().getData();
    }

    @Override
    public void modifyDiploma(int index) {
        mMasterPresenter.startItemsFragment(index);
    }

    @Override
    public void addDiploma() {
        mMasterPresenter.startItemsFragment(null);
    }

    @Override
    public void uploadDiplomas() {
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public synchronized void saveDiploma(Diploma pDiploma) {
        // While the progress dialog is showing, further saves are ignored. This stops a double tap
        // from sending two requests.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = LightProgressDialog.create(this, R.string.processing);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();

            Collection<Diploma> degrees = getAllDiplomas();
            // Membership uses Diploma.equals. An entry already in the resume is updated with PUT.
            // Any other entry gets the resume id and is created with POST.
            if (degrees.contains(pDiploma)) {
                getDiplomaTask().request(pDiploma, HttpMethod.PUT).execute();
            } else {
                pDiploma.setResumeId(mResume.getId());
                getDiplomaTask().request(pDiploma, HttpMethod.POST).execute();
            }
        }
    }

    @Override
    public synchronized void deleteDiploma(Diploma pDiploma) {
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = LightProgressDialog.create(this, R.string.processing);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            getDiplomaTask().request(pDiploma, HttpMethod.DELETE).execute();
        }
    }

    private DiplomasTask getDiplomaTask() {
        // The task is created lazily and stored in the retained fragment, so one running across a
        // rotation is reused rather than duplicated.
        mDiplomasTask = mRetainedFragment.getData();
        if (mDiplomasTask == null) {
            mDiplomasTask = new DiplomasTask(this);
            mRetainedFragment.setData(mDiplomasTask);
        }
        return mRetainedFragment.getData();
    }

    @Override
    public void onAbilityCompleted(HttpMethod pMethod, Diploma pExperience,
            CollectionWrapper<Collection<Diploma>> pWrapper) {

        // Any write triggers a GET of the resume's diplomas, and the dialog stays up until that
        // GET completes. For example, saving a new diploma runs POST, then GET, then the summary
        // update, the switch to the summary and the dismissal.
        if (pMethod != HttpMethod.GET) {
            getDiplomaTask().request(mResume.getId().intValue(), HttpMethod.GET).execute();
        } else if (pMethod == HttpMethod.GET) {

            // A null response is treated as an empty list, so the summary is cleared rather than
            // left stale.
            if (pWrapper == null) {
                pWrapper = new CollectionWrapper<Collection<Diploma>>();
                pWrapper.setData(new ArrayList<Diploma>());
            }

            mResume.setDiplomas(pWrapper);
            mMasterPresenter.updateSummary(pWrapper.getData());
            mMasterPresenter.startSummaryFragment();
            dismissProgress();
        }
    }

    @Override
    public void onAbilityFailed(Exception pE, HttpMethod pMethod,
            Diploma pExperience) {
        // On failure only the dialog is closed, and the current fragment stays shown, so the user
        // can try again.
        dismissProgress();
    }

    private void dismissProgress() {
        // Clearing the field reopens the guard in saveDiploma and deleteDiploma for the next
        // request.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
