/*
 * Hosts the self-evaluation fragment and sends the chosen tags to the server. onCreate finds or
 * adds a RetainedFragment under the tag "tags" that holds the TagsTask. It also finds or adds the
 * detail fragment under "self", built from the Resume extra. When the fragment reports tags
 * through onSaveSelfEvaluation, the resume is updated and sent with PUT by the TagsTask, and
 * onTagsCompleted then navigates up to the parent screen. The task's activity reference is set to
 * this activity in onCreate and cleared before state is saved.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.self;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.text.TextUtils;
import android.view.MenuItem;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.ActionBarUtils;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.Cropon;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.RetainedFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.TagsTask;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.self.biz.OnSaveSelfEvaluationListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.self.presenter.ResumeSelfMasterPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.self.view.IResumeSelfMasterView;

import org.springframework.http.HttpMethod;

public class ResumeSelfMasterActivity extends ResumeBaseActivity implements
        IResumeSelfMasterView, OnSaveSelfEvaluationListener, TagsTask.OnTagsTaskListener {
    public static final String TAG = ResumeSelfMasterActivity.class.getSimpleName();

    /**
     * Key for the serialized Resume. The activity must be launched through startSelfActivity,
     * because onCreate uses the Resume without a null check.
     */
    private static final String KEY_RESUME = TAG + ".key.resume";

    // fragment
    private ResumeSelfDetailFragment mSelfDetailFragment;
    private ResumeSelfMasterPresenter mMasterPresenter = new ResumeSelfMasterPresenter(this);
    private Resume mResume;

    // retained fragment
    private TagsTask mTagsTask;
    private RetainedFragment<TagsTask> mRetainedFragment;

    public static void startSelfActivity(Context context, Resume resume) {
        Intent intent = new Intent(context, ResumeSelfMasterActivity.class);
        intent.putExtra(KEY_RESUME, resume);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();

        // init retained fragment
        mRetainedFragment = (RetainedFragment<TagsTask >) fm.findFragmentByTag("tags");
        // Added only when it is absent, so a recreated activity reuses the existing instance
        // instead of adding a duplicate.
        if(mRetainedFragment == null){
            mRetainedFragment = new RetainedFragment<TagsTask>();
            fm.beginTransaction().add(mRetainedFragment, "tags").commit();
        }
        mTagsTask = mRetainedFragment.getData();
        // A task found here may still refer to an earlier activity instance, so that reference is
        // replaced with this activity.
        if (mTagsTask != null) {
            mTagsTask.setActivity(this);
        }

        // init fragment
        mResume = (Resume) getIntent().getSerializableExtra(KEY_RESUME);
        mSelfDetailFragment = (ResumeSelfDetailFragment) fm.findFragmentByTag("self");
        if (mSelfDetailFragment == null) {
            // Throws NullPointerException if the activity was started without the Resume extra.
            mSelfDetailFragment = ResumeSelfDetailFragment.newInstance(mResume.getTags());
            fm.beginTransaction().add(R.id.fragment_container, mSelfDetailFragment, "self").show(mSelfDetailFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The self-evaluation action bar is applied only while the fragment is visible.
        if (!mSelfDetailFragment.isHidden()) {
            ActionBarUtils.setSelfEvaluationActionBar(getSupportActionBar());
        }
    }

    @Override
    protected void beforeOnSaveInstanceState() {
        // Clears the task's activity reference before state is saved, so the task no longer refers
        // to this activity afterwards.
        if (mTagsTask != null) {
            mTagsTask.setActivity(null);
        }
        super.beforeOnSaveInstanceState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = false;
        // The up arrow behaves like back and is consumed here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            status = true;
        } else {
            status = super.onOptionsItemSelected(item);
        }
        return status;
    }

    @Override
    public void onSaveSelfEvaluation(String tags) {
        mResume.setTags(tags);
        // If the resume has an image URL, it is replaced by the name Cropon.getAvatarName derives
        // from it before upload. A null or empty image is sent unchanged.
        String imgUrl = mResume.getImg();
        if (!TextUtils.isEmpty(imgUrl)) {
            mResume.setImg(Cropon.getAvatarName(imgUrl));
        }
        // Sends the whole resume, new tags included, with PUT through the task that getTagsTask
        // finds or creates.
        getTagsTask().request(mResume, HttpMethod.PUT).execute();
    }

    private TagsTask getTagsTask(){
        // Looks the task up in the retained fragment on every call and creates and stores one only
        // when none exists, so repeated saves reuse the same TagsTask.
        mTagsTask = mRetainedFragment.getData();
        if(mTagsTask == null){
            mTagsTask = new TagsTask(this);
            mRetainedFragment.setData(mTagsTask);
        }
        return mTagsTask;
    }

    @Override
    public void onTagsCompleted() {
        // Leaves the editor for the parent activity once the task reports completion.
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public void onTagsFailed(Exception e) {

    }
}
