/*
 * Shows the five education rows of a resume (college, major, education, English and graduation) as
 * labelled ResumeItemView entries. Their starting values come from the arguments that newInstance
 * fills. storeRows writes the shown values back into that same bundle when state is saved and when
 * the view is destroyed, so a recreated view shows the latest values. A tap on any row goes to the
 * presenter together with the activity's listener. Education is chosen here from a list dialog,
 * and the picked text is sent to the presenter's saveDetailEducation.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.edu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.miralor.noodles.mobile.library.ui.ApplicationFragment;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz.OnResumeEduItemsListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.presenter.ResumeEduItemsPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.view.IResumeEduItemsView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeItemView;

import roboguice.inject.InjectView;

public class ResumeEduItemsFragment extends ApplicationFragment implements View.OnClickListener,
        IResumeEduItemsView {

    private static final String TAG = ResumeEduItemsFragment.class.getSimpleName();

    /**
     * Each key is prefixed with the class name so it stays apart from other entries in a bundle.
     */
    private static final String KEY_COLLEGE = TAG + ".key.college";
    private static final String KEY_MAJOR = TAG + ".key.major";
    private static final String KEY_ENGLISH = TAG + ".key.english";
    private static final String KEY_EDU = TAG + ".key.edu";
    private static final String KEY_GRADUATION = TAG + ".key.gra";

    /**
     * RoboGuice fills these fields from the inflated layout by id, so they are unset until the
     * view exists.
     */
    @InjectView(R.id.id_resume_college)
    private ResumeItemView mItemCollege;

    @InjectView(R.id.id_resume_major)
    private ResumeItemView mItemMajor;

    @InjectView(R.id.id_resume_edu)
    private ResumeItemView mItemEdu;

    @InjectView(R.id.id_resume_english)
    private ResumeItemView mItemEnglish;

    @InjectView(R.id.id_resume_graduation)
    private ResumeItemView mItemGraduation;

    /**
     * The education list dialog. It is dismissed and dropped in onDestroyView so it does not
     * outlive the view.
     */
    private AlertDialog mDialog;

    /**
     * Set in onAttach and left null when the activity does not implement the interface. It is
     * passed to every row click handler in the presenter.
     */
    private OnResumeEduItemsListener onResumeEduExpListener;


    private ResumeEduItemsPresenter mResumeEduItemsPresenter = new ResumeEduItemsPresenter(this);


    /**
     * Any value may be null. The bundle becomes the arguments and, through storeRows, also the
     * store for later edits.
     */
    public static ResumeEduItemsFragment newInstance(String college,
                    String major, String edu, String english, String graduation) {
        ResumeEduItemsFragment fragment = new ResumeEduItemsFragment();
        Bundle data = new Bundle();
        data.putString(KEY_COLLEGE, college);
        data.putString(KEY_MAJOR, major);
        data.putString(KEY_EDU, edu);
        data.putString(KEY_ENGLISH, english);
        data.putString(KEY_GRADUATION, graduation);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onResumeEduExpListener = (OnResumeEduItemsListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is asked to show the save item. This fragment's showSaveMenuItem is what
        // enables the options menu.
        mResumeEduItemsPresenter.showSaveMenuItem();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_resume_edu_items, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle data = getArguments();
        // Arguments are re-applied every time the view is recreated; the row texts are written
        // back into them before the view goes away, so edits are kept.
        if (data != null) {
            mResumeEduItemsPresenter.updateEduItemCollege(data.getString(KEY_COLLEGE));
            mResumeEduItemsPresenter.updateEduItemMajor(data.getString(KEY_MAJOR));
            mResumeEduItemsPresenter.updateEduItemEducation(data.getString(KEY_EDU));
            mResumeEduItemsPresenter.updateEduItemEnglish(data.getString(KEY_ENGLISH));
            mResumeEduItemsPresenter.updateEduItemGraduation(data.getString(KEY_GRADUATION));
        }

        // All five rows share this fragment as their listener, and onClick tells them apart by
        // view id.
        mItemCollege.setOnClickListener(this);
        mItemMajor.setOnClickListener(this);
        mItemEdu.setOnClickListener(this);
        mItemEnglish.setOnClickListener(this);
        mItemGraduation.setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The arguments bundle is saved with the fragment's state, so writing the rows into it
        // carries edits across re-creation.
        storeRows();
    }

    @Override
    public void onDestroyView() {
        // Must run before super.onDestroyView, while the rows can still be read.
        storeRows();
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroyView();
    }

    private void storeRows() {
        Bundle data = getArguments();
        // With no view the rows cannot be read, for example when state is saved while the view is
        // gone, so the last stored values are kept. Arguments are null only for an instance not
        // built through newInstance.
        if (data == null || getView() == null) {
            return;
        }
        data.putString(KEY_COLLEGE, asString(getCollege()));
        data.putString(KEY_MAJOR, asString(getMajor()));
        data.putString(KEY_EDU, asString(getEducation()));
        data.putString(KEY_ENGLISH, asString(getEnglish()));
        data.putString(KEY_GRADUATION, asString(getGraduation()));
    }

    private static String asString(CharSequence text) {
        // Null stays null, so an empty row is stored as a missing string rather than the text
        // "null".
        return text == null ? null : text.toString();
    }

    @Override
    public void onClick(View v) {
        // An id outside the five rows matches no case and does nothing.
        switch (v.getId()) {
            case R.id.id_resume_college:
                mResumeEduItemsPresenter.clickEduItemCollege(onResumeEduExpListener);
                break;
            case R.id.id_resume_major:
                mResumeEduItemsPresenter.clickEduItemMajor(onResumeEduExpListener);
                break;
            case R.id.id_resume_edu:
                mResumeEduItemsPresenter.clickEduItemEducation(onResumeEduExpListener);
                break;
            case R.id.id_resume_graduation:
                mResumeEduItemsPresenter.clickEduItemGraduation(onResumeEduExpListener);
                break;
            case R.id.id_resume_english:
                mResumeEduItemsPresenter.clickEduItemEnglish(onResumeEduExpListener);
                break;
        }
    }

    /**
     * Hints are the rows' left labels, while the value getters below read the right-hand texts.
     */
    @Override
    public CharSequence getCollegeHint() {
        return mItemCollege.getLeftText();
    }

    @Override
    public void updateEduItemCollege(CharSequence college) {
        mItemCollege.setRightText(college);
    }

    @Override
    public void updateEduItemMajor(CharSequence major) {
        mItemMajor.setRightText(major);
    }

    @Override
    public void updateEduItemEnglish(CharSequence level) {
        mItemEnglish.setRightText(level);
    }

    @Override
    public void updateEduItemGraduation(String dateStr) {
        mItemGraduation.setRightText(dateStr);
    }

    @Override
    public void updateEduItemEducation(CharSequence edu) {
        mItemEdu.setRightText(edu);
    }

    @Override
    public CharSequence getMajorHint() {
        return mItemMajor.getLeftText();
    }

    @Override
    public CharSequence getEnglishHint() {
        return mItemEnglish.getLeftText();
    }

    @Override
    public CharSequence getCollege() {
        return mItemCollege.getRightText();
    }

    @Override
    public CharSequence getMajor() {
        return mItemMajor.getRightText();
    }

    @Override
    public CharSequence getGraduation() {
        return mItemGraduation.getRightText();
    }

    @Override
    public CharSequence getEducation() {
        return mItemEdu.getRightText();
    }

    @Override
    public CharSequence getEnglish() {
        return mItemEnglish.getRightText();
    }

    @Override
    public void showSaveMenuItem() {
        setHasOptionsMenu(true);
    }

    @Override
    public void cancelDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    @Override
    public void showEducationDialog() {
        // Any list dialog still on screen is closed first, so only one is shown.
        cancelDialog();
        final CharSequence[] levels = getEducations();
        mDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.resume_education_dialog_title)
                .setItems(levels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity is cast again at tap time instead of using the field set in
                        // onAttach. The presenter gets the chosen entry's text, not its index.
                        mResumeEduItemsPresenter.saveDetailEducation(levels[which],
                                        (OnResumeEduItemsListener) getActivity());
                    }
                }).create();
        mDialog.show();
    }

    @Override
    public CharSequence[] getEducations() {
        // The order of the educations array sets the dialog's item order, and the clicked index
        // points into this array.
        return getActivity().getResources().getTextArray(R.array.educations);
    }

    @Override
    public void showShortToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }
}
