/*
 * A fragment that shows one internship experience as rows for company, position, duration and
 * description, plus a delete button. updateItems loads the experience into mExperience: null
 * starts a blank one in add mode, otherwise edit mode. Each update method writes the new value
 * both into mExperience and onto its row. Clicks on rows, delete and save go to the presenter
 * along with the host activity as listener, and the presenter reads back through the getters and
 * isModify.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.Toaster;
import com.miralor.noodles.data.api.InternExperience;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.Validator;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz.OnItemsListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.presenter.ResumeItemsPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.view.IResumeItemsView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeItemView;

import java.util.Date;

import roboguice.inject.InjectView;

public class ResumeItemsFragment extends ResumeBaseFragment implements IResumeItemsView, View.OnClickListener {
    /**
     * True only when updateItems was given an existing experience; the presenter uses it to tell
     * editing from adding.
     */
    private boolean isModify;
    /**
     * The description row; getItemContent reads it from this view, not from the model.
     */
    @InjectView(R.id.content)
    TextView mContent;
    /**
     * The experience being edited. It stays null until updateItems runs, and the update and time
     * methods dereference it, so updateItems must come first.
     */
    private InternExperience mExperience;
    /**
     * Resume items presenter
     */
    private ResumeItemsPresenter mItemsPresenter;
    /**
     * Internship items listener
     */
    private OnItemsListener mItemsListener;
    /**
     * Items of internship
     */
    @InjectView(R.id.company_name)
    ResumeItemView mItemName;
    @InjectView(R.id.position)
    ResumeItemView mItemPosition;
    @InjectView(R.id.duration)
    ResumeItemView mItemDuration;
    @InjectView(R.id.outline)
    View mItemOutline;
    @InjectView(R.id.id_btn_delete)
    Button mDeleteButton;

    public ResumeItemsFragment() {
        mItemsPresenter = new ResumeItemsPresenter(this);
    }

    public static ResumeItemsFragment newInstance() {
        return new ResumeItemsFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnItemsListener, or this cast fails when the fragment
        // attaches.
        mItemsListener = (OnItemsListener) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All five controls share this fragment as their click listener; onClick tells them apart
        // by view id.
        mItemName.setOnClickListener(this);
        mItemPosition.setOnClickListener(this);
        mItemDuration.setOnClickListener(this);
        mItemOutline.setOnClickListener(this);
        mDeleteButton.setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_internship_items;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_name:
                mItemsPresenter.clickItemName(mItemsListener);
                break;
            case R.id.position:
                mItemsPresenter.clickItemPosition(mItemsListener);
                break;
            case R.id.duration:
                mItemsPresenter.clickItemDuration(mItemsListener);
                break;
            case R.id.outline:
                mItemsPresenter.clickItemContent(mItemsListener);
                break;
            case R.id.id_btn_delete:
                // Delete hands the presenter the current experience so it can be removed through
                // the listener.
                mItemsPresenter.clickDeleteBtn(mExperience, mItemsListener);
                break;
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_resume_save, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem _item = menu.findItem(R.id.menu_save);
        TextView _save = (TextView) MenuItemCompat.getActionView(_item);
        _save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is cast again here; it is the same object stored in
                // mItemsListener at attach time.
                mItemsPresenter.clickSaveMenuItem(mExperience, (OnItemsListener) getActivity());
            }
        });
    }

    @Override
    public CharSequence getItemName() {
        // Name and position come from the displayed row text, while the dates come from the model.
        return mItemName.getRightText();
    }

    @Override
    public CharSequence getItemPosition() {
        return mItemPosition.getRightText();
    }

    @Override
    public Date getItemStartTime() {
        return mExperience.getFrom();
    }

    @Override
    public Date getItemEndTime() {
        return mExperience.getTo();
    }

    @Override
    public CharSequence getItemContent() {
        return mContent.getText();
    }

    @Override
    public void updateItemsName(CharSequence name) {
        // toString is called on the argument, so a null name throws NullPointerException; the
        // other text update methods do the same.
        mExperience.setCompany(name.toString());
        mItemName.setRightText(name);

    }

    @Override
    public void updateItemsContent(CharSequence name) {
        mExperience.setDescription(name.toString());
        mContent.setText(name);

    }

    @Override
    public void updateItemsPosition(CharSequence name) {
        mExperience.setJob(name.toString());
        mItemPosition.setRightText(name);
    }

    @Override
    public void updateItemsDuration(Date start, Date end) {
        mExperience.setFrom(start);
        mExperience.setTo(end);
        // The row text is built by Validator.generateDuration from both dates. The model keeps the
        // Date values.
        mItemDuration.setRightText(Validator.generateDuration(start, end, getActivity()));

    }

    @Override
    public void updateItems(InternExperience pExperience) {
        mExperience = pExperience;
        // For example, updateItems(null) creates an empty InternExperience, sets isModify false
        // and hides delete. A later updateItemsName("X") then sets the company on that new object.
        if (mExperience == null) {
            isModify = false;
            mExperience = new InternExperience();
            hideDeleteButton();
        } else {
            isModify = true;
            showDeleteButton();
        }
        mItemName.setRightText(mExperience.getCompany());
        mItemPosition.setRightText(mExperience.getJob());
        // Duration text is built only when a start date exists. The end date is passed as it is
        // and may be null; with no start date the row is cleared.
        if (mExperience.getFrom() != null)
            mItemDuration.setRightText(Validator.generateDuration(mExperience.getFrom(),
                    mExperience.getTo(), getActivity()));
        else
            mItemDuration.setRightText(null);
        mContent.setText(mExperience.getDescription());

    }

    @Override
    public InternExperience getIntern() {
        return mExperience;
    }

    @Override
    public void showShortToast(int id) {
        Toaster.showShort(getActivity(), id);
    }

    @Override
    public void showDeleteButton() {
        mDeleteButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDeleteButton() {
        mDeleteButton.setVisibility(View.GONE);
    }

    @Override
    public boolean isModify() {
        return isModify;
    }

}
