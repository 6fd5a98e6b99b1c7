/*
 * Hosts the resume main page. It adds the items fragment once, keeps the resume-loading task in a
 * holder fragment tagged "data", and forwards row clicks from that fragment to a
 * ResumeMasterPresenter. When onCreate finds the holder still carrying a task, it reattaches that
 * task instead of starting another. The activity detaches itself from the task before state is
 * saved and reattaches in onResume. Results arrive through onTaskCompleted and onTaskFailed, and
 * getResume reads the task's item.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.Toaster;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.OnFixAsyncListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.ActionBarUtils;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.ResumeTask;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.RetainedFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.biz.OnResumeItemClickListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.presenter.ResumeMasterPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.view.IResumeMasterView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.preview.ResumePreviewActivity;

import org.springframework.web.client.ResourceAccessException;

public class ResumeMasterActivity extends ResumeBaseActivity implements IResumeMasterView, OnResumeItemClickListener, OnFixAsyncListener {

    /**
     * Found by the tag "items" or created in onCreate; it is also handed to the presenter.
     */
    private ResumeItemsFragment mItemsFragment;

    /**
     * Needs only a Context; no extras are put on the Intent.
     */
    public static void startResumeMainActivity(Context pContext) {
        pContext.startActivity(new Intent(pContext, ResumeMasterActivity.class));
    }

    /**
     * Holds the loading task; when this fragment survives recreation, its stored task is reused.
     */
    private RetainedFragment<ResumeTask> mResumeLoader;
    private ResumeTask mResumeTask;
    private ResumeMasterPresenter mMasterPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looking the fragment up by tag first lets a recreated activity reuse the fragment the
        // FragmentManager restored, instead of adding a duplicate.
        mItemsFragment = (ResumeItemsFragment) fm.findFragmentByTag("items");
        if (mItemsFragment == null) {
            mItemsFragment = ResumeItemsFragment.newInstance();
            fm.beginTransaction().add(getContainerId(), mItemsFragment, "items").commit();
        }
        // The unchecked cast assumes only a RetainedFragment of ResumeTask is ever stored under
        // the tag "data".
        mResumeLoader = (RetainedFragment<ResumeTask>) fm.findFragmentByTag("data");
        if (mResumeLoader == null) {
            mResumeLoader = new RetainedFragment<ResumeTask>();
            // Added without a container, so it has no UI and only holds data.
            fm.beginTransaction().add(mResumeLoader, "data").commit();
        }
        // A non-null task comes from an earlier instance and is pointed at this activity rather
        // than executed again. Otherwise a new task is created, stored and started, so each holder
        // executes its task once.
        mResumeTask = mResumeLoader.getData();
        if (mResumeTask != null) {
            mResumeTask.setActivity(this);
        } else {
            mResumeTask = new ResumeTask(this);
            mResumeLoader.setData(mResumeTask);
            mResumeTask.execute();
        }
        // Built last, because it needs the items fragment created above.
        mMasterPresenter = new ResumeMasterPresenter(this, mItemsFragment);
    }

    @Override
    public void showItemsFragmentActionBar() {
        ActionBarUtils.setMainItemsActionBar(getSupportActionBar());
    }

    /**
     * Clears the task's activity reference before state is saved; onResume sets it again if this
     * instance returns.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mResumeTask.setActivity(null);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattach the task detached on save, so its result reaches this instance if it was not
        // recreated.
        mResumeTask.setActivity(this);
        // The items action bar is applied only while the items fragment is visible.
        if (!mItemsFragment.isHidden()) {
            showItemsFragmentActionBar();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_preview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The listener is set again each time the menu is prepared. A tap opens the preview with the
     * web-resume URL; getResume() yields an empty Resume if nothing has loaded yet.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem actionItem = menu.findItem(R.id.menu_preview);
        TextView mainPreview = (TextView) MenuItemCompat.getActionView(actionItem);
        mainPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResumePreviewActivity.startPreviewActivity(ResumeMasterActivity.this, getResume().getHtmlUrlWebResume());
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_fab;
    }

    /**
     * Performs the same detach as onSaveInstanceState, through the base class hook.
     */
    @Override
    protected void beforeOnSaveInstanceState() {
        mResumeTask.setActivity(null);
    }

    @Override
    public void onBaseInfoClick() {
        mMasterPresenter.startBaseInfo(this);
    }

    @Override
    public void onTaskCompleted() {
        mMasterPresenter.onTaskSuccess();
    }

    /**
     * Spring raises ResourceAccessException for I/O errors while calling a server. Those errors
     * get no toast here, while every other failure shows the load-failed message.
     */
    @Override
    public void onTaskFailed(Exception e) {
        if (!(e instanceof ResourceAccessException)) Toaster.showShort(this, R.string.list_load_failed);
    }

    @Override
    public void onObjectiveItemClick() {
        mMasterPresenter.startObjective(this);
    }

    @Override
    public void onEduExpClick() {
        mMasterPresenter.startEduExp(this);
    }

    @Override
    public void onSelfEvaluationClick() {
        mMasterPresenter.startSelfEvaluation(this);
    }

    @Override
    public void onInternshipClick() {
        mMasterPresenter.startInternshipClick(this);
    }

    @Override
    public void onCampusPracticeClick() {
        mMasterPresenter.startCampusPracticeClick(this);
    }

    @Override
    public void onSkillsClick() {
        mMasterPresenter.startSkillsClick(this);
    }

    @Override
    public void onDiplomaClick() {
        mMasterPresenter.startDiplomaClick(this);
    }

    /**
     * A scanner tap is routed through the presenter's fab handler.
     */
    @Override
    public void onScannerClick() {
        mMasterPresenter.clickFab(this);
    }

    @Override
    public void onOthersItemClick() {
        mMasterPresenter.startOthersClick(this);
    }


    /**
     * Shows only a fixed toast.
     */
    @Override
    public void onFabClick() {
        Toaster.showShort(this, "fab click");
    }

    /**
     * With isOrigin true, the task's item is returned as is and can be null before loading
     * finishes. With false, null is replaced by a new empty Resume that is not stored back into
     * the task.
     */
    @Override
    public Resume getResume(boolean isOrigin) {
        Resume data = mResumeTask.getItem();
        if (isOrigin) {
            return data;
        }
        if (data == null) {
            data = new Resume();
        }
        return data;
    }

    /**
     * The null-free variant, used by the preview click.
     */
    @Override
    public Resume getResume() {
        return getResume(false);
    }
}
