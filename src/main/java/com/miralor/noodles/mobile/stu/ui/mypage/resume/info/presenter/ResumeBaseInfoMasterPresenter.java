package com.miralor.noodles.mobile.stu.ui.mypage.resume.info.presenter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.miralor.noodles.data.api.City;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz.IResumeBaseInfoMasterBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz.IResumeBaseInfoMasterView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz.ResumeBaseInfoMasterBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.view.IResumeBaseInfoDetailView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.view.IResumeBaseInfoItemsView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.internal.SaveResumeTask;

import java.util.List;

/**
 * <p>
 * Presenter component of master fragment which
 * control the switch of detail and items fragment.
 * </p>
 */
public class ResumeBaseInfoMasterPresenter {

    /* Base info master view */
    private IResumeBaseInfoMasterView mBaseInfoMasterView;

    /* Base info detail view */
    private IResumeBaseInfoDetailView mBaseInfoDetailView;

    /* Base info items view */
    private IResumeBaseInfoItemsView mBaseInfoItemsView;

    /* Base info master biz */
    private IResumeBaseInfoMasterBiz mBaseInfoMasterBiz;

    public ResumeBaseInfoMasterPresenter(
            IResumeBaseInfoMasterView baseInfoMasterView,
            IResumeBaseInfoItemsView pBaseInfoItemsView,
            IResumeBaseInfoDetailView pBaseInfoDetailView) {
        mBaseInfoMasterView = baseInfoMasterView;
        mBaseInfoItemsView = pBaseInfoItemsView;
        mBaseInfoDetailView = pBaseInfoDetailView;
        // The biz object is always created here, so each presenter owns its own save task state
        // rather than sharing one.
        mBaseInfoMasterBiz = new ResumeBaseInfoMasterBiz();
    }

    /**
     * Show name details.
     *
     * @param pTitle ActionBar display title.
     */
    public void showNameDetail(CharSequence pTitle, String name) {
        // The action bar title is set before the detail view is added, so the title already
        // matches when the new page appears.
        mBaseInfoMasterView.setBaseInfoDetailActionBar(pTitle);
        mBaseInfoDetailView.addNameView(name);
    }

    /**
     * Show gender details.
     *
     * @param pTitle ActionBar display title.
     */
    public void showGenderDetail(CharSequence pTitle, String pGender) {
        mBaseInfoMasterView.setBaseInfoDetailActionBar(pTitle);
        mBaseInfoDetailView.addGenderView(pGender);
    }

    /**
     * Show birthday detail.
     *
     * @param pTitle ActionBar display title.
     */
    public void showBirthdayDetail(CharSequence pTitle, String pBirthday) {
        mBaseInfoMasterView.setBaseInfoDetailActionBar(pTitle);
        mBaseInfoDetailView.addBirthdayView(pBirthday);
    }

    /**
     * Show residence detail.
     *
     * @param pTitle     ActionBar display title.
     */
    public void showResidenceDetail(CharSequence pTitle, City _city, List<City> pCities) {
        mBaseInfoMasterView.setBaseInfoDetailActionBar(pTitle);
        mBaseInfoDetailView.addResidenceDetail(_city, pCities);
    }

    /**
     * Show phone detail
     */
    public void showPhoneDetail(CharSequence pTitle, String pPhone) {
        mBaseInfoMasterView.setBaseInfoDetailActionBar(pTitle);
        mBaseInfoDetailView.addPhoneDetail(pPhone);
    }

    /**
     * Show email detail.
     *
     * @param pTitle Title.
     * @param pEmail Email.
     */
    public void showEmailDetail(CharSequence pTitle, String pEmail) {
        mBaseInfoMasterView.setBaseInfoDetailActionBar(pTitle);
        mBaseInfoDetailView.addEmailDetail(pEmail);
    }

    /**
     * Backed to main page of resume.
     */
    public void onBackPressed() {
        // The keyboard is hidden before the action bar switches back, so it does not stay open
        // over the items page.
        mBaseInfoDetailView.hideSoftKeyboard();
        mBaseInfoMasterView.setBaseInfoItemsActionBar();
    }

    /**
     * Setup name item and set actionBar title.
     *
     * @param pName Name.
     */
    public void updateNameItem(CharSequence pName) {
        // Each update first restores the items action bar, because these calls come back from a
        // detail page.
        mBaseInfoMasterView.setBaseInfoItemsActionBar();
        mBaseInfoItemsView.updateNameItem(pName);
    }

    /**
     * Setup gender item and set actionBar title
     *
     * @param pGender gender.
     */
    public void updateGenderItem(CharSequence pGender) {
        mBaseInfoMasterView.setBaseInfoItemsActionBar();
        mBaseInfoItemsView.updateGenderItem(pGender);
    }

    /**
     * Setup birthday item and set actionBar title
     *
     * @param pName birthday.
     */
    public void updateBirthdayItem(CharSequence pName) {
        mBaseInfoMasterView.setBaseInfoItemsActionBar();
        mBaseInfoItemsView.updateBirthdayItem(pName);
    }

    /**
     * Setup residence item and set actionBar title
     *
     * @param pResidence residence
     */
    public void updateResidenceItem(City pResidence) {
        mBaseInfoMasterView.setBaseInfoItemsActionBar();
        // Only the city name reaches the items view; a null residence throws here.
        mBaseInfoItemsView.updateResidenceItem(pResidence.getName());
    }


    /**
     * Update phone item.
     *
     * @param pPhone Phone
     */
    public void updatePhoneItem(CharSequence pPhone) {
        mBaseInfoMasterView.setBaseInfoItemsActionBar();
        mBaseInfoItemsView.updatePhoneItem(pPhone);
    }

    /**
     * Update email item.
     *
     * @param pEmail email
     */
    public void updateEmailItem(CharSequence pEmail) {
        mBaseInfoMasterView.setBaseInfoItemsActionBar();
        mBaseInfoItemsView.updateEmailItem(pEmail);
    }


    /**
     * Save resume base info .
     */
    public void saveResume(FragmentManager fm, final Activity activity, Resume resume) {
        // The listener is registered only when no task exists yet, so repeated saves reuse the
        // first task and its listener instead of stacking new ones.
        if (!mBaseInfoMasterBiz.haveTask()) {
            SaveResumeTask.OnObjectTaskListener listener = new SaveResumeTask.OnObjectTaskListener() {
                @Override
                public void onObjCompleted() {
                    Log.v("objective", "save success");
                }

                @Override
                public void onObjFailed(Exception e) {
                    // Failure is reported through the items view, so a toast shows even when the
                    // detail page was the one that started the save.
                    mBaseInfoItemsView.showToast(activity.getString(R.string.toast_screenshot_failed));
                }
            };
            mBaseInfoMasterBiz.addResumeTask(fm, activity, listener);
        }
        // The task is started on every call, whether it was just added or already existed.
        mBaseInfoMasterBiz.startTask(resume);
    }

    /**
     * Stop save resume task.
     */
    public void stopResumeTask() {
        mBaseInfoMasterBiz.stopTask();
    }

    /**
     * Set user avatar.
     *
     * @param pOutput file path
     */
    public void updateAvatar(String pOutput) {
        mBaseInfoItemsView.updateAvatarItem(pOutput);
    }
}
