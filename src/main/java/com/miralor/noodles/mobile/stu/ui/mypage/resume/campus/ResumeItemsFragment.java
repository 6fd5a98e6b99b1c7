/*
 * Shows the summary rows of one campus experience (name, position, duration and description) plus
 * delete and save controls. Taps are forwarded with the host listener to the presenter. Results
 * come back through the `updateItems*` methods, each of which writes the value into `mExperience`
 * and refreshes the matching row. `updateItems` must run before the getters or the per-field
 * updates, because they dereference `mExperience`. `isModify` tells the presenter whether the
 * record is existing or new.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus;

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
import com.miralor.noodles.data.api.CampusExperience;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz.OnItemsListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.presenter.ResumeItemsPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.view.IResumeItemsView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.Validator;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeItemView;

import java.util.Date;

import roboguice.inject.InjectView;

public class ResumeItemsFragment extends ResumeBaseFragment implements IResumeItemsView, View.OnClickListener {
	private ResumeItemsPresenter mItemsPresenter = new ResumeItemsPresenter(this);

	@InjectView(R.id.company_name)
	ResumeItemView mItemName;
	@InjectView(R.id.position)
	ResumeItemView mItemPosition;
	@InjectView(R.id.duration)
	ResumeItemView mItemDuration;
	@InjectView(R.id.outline)
	View mItemOutline;
	@InjectView(R.id.content)
	TextView mContent;
	@InjectView(R.id.id_btn_delete)
	Button mDeleteButton;

	private OnItemsListener mItemsListener;

	/**
	 * Record being edited, shared with the presenter through `getIntern` and the delete and save
	 * calls.
	 */
	private CampusExperience mExperience;

	// 是否为修改（true 表示已有经历）
	private boolean isModify;

	public static ResumeItemsFragment newInstance() {
		return new ResumeItemsFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement `OnItemsListener`, or attaching throws
		// `ClassCastException`.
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
		mItemName.setOnClickListener(this);
		mItemPosition.setOnClickListener(this);
		mItemDuration.setOnClickListener(this);
		mItemOutline.setOnClickListener(this);
		mDeleteButton.setOnClickListener(this);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_campus_items;
	}

	@Override
	public void onClick(View v) {
		// Rows are identified by view id. Delete also passes the current record so the presenter
		// knows which experience to remove.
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
		MenuItem item = menu.findItem(R.id.menu_save);
		TextView save = (TextView) MenuItemCompat.getActionView(item);

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Casts the activity again instead of using `mItemsListener`; both refer to the
				// same host.
				mItemsPresenter.clickSaveMenuItem(mExperience, (OnItemsListener) getActivity());
			}
		});
	}

	@Override
	public CharSequence getItemName() {
		return mItemName.getRightText();
	}

	@Override
	public CharSequence getItemPosition() {
		return mItemPosition.getRightText();
	}

	@Override
	public Date getItemStartTime() {
		// The dates come from the record, because the duration row holds only formatted text.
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
	public CharSequence getItemNameHint() {
		return mItemName.getLeftHint();
	}

	@Override
	public CharSequence getItemPositionHint() {
		return mItemPosition.getLeftHint();
	}

	@Override
	public CharSequence getItemDurationHint() {
		return mItemDuration.getLeftHint();
	}

	@Override
	public CharSequence getItemContentHint() {
		return mContent.getHint();
	}

	@Override
	public void updateItemsName(CharSequence name) {
		// A null argument throws `NullPointerException` at `toString()` before the row is touched.
		mExperience.setTitle(name.toString());
		mItemName.setRightText(name);
	}

	@Override
	public void updateItemsContent(CharSequence name) {
		mExperience.setDescription(name.toString());
		mContent.setText(name);
	}

	@Override
	public void updateItemsPosition(CharSequence name) {
		mExperience.setDuty(name.toString());
		mItemPosition.setRightText(name);
	}

	@Override
	public void updateItemsDuration(Date start, Date end) {
		mExperience.setFrom(start);
		mExperience.setTo(end);
		// The row shows text built by `Validator.generateDuration` from both dates, while the raw
		// dates stay in the record.
		mItemDuration.setRightText(Validator.generateDuration(start, end, getActivity()));
	}

	@Override
	public void updateItems(CampusExperience pExperience) {
		mExperience = pExperience;

		// A null record is replaced by a fresh empty one, so the later update calls always have an
		// object to write into.
		if (mExperience == null) {
			isModify = false;
			mExperience = new CampusExperience();
			// 当 pExperience 不存在时，则认为不显示删除按钮
			hideDeleteButton();
		} else {
			isModify = true;
			showDeleteButton();
		}
		mItemName.setRightText(mExperience.getTitle());
		mItemPosition.setRightText(mExperience.getDuty());
		// The duration row is formatted only when a start date exists; otherwise it is cleared.
		if (mExperience.getFrom() != null) {
			mItemDuration.setRightText(Validator.generateDuration(mExperience.getFrom(), mExperience.getTo(), getActivity()));
		} else {
			mItemDuration.setRightText(null);
		}
		mContent.setText(mExperience.getDescription());
	}

	@Override
	public CampusExperience getIntern() {
		// Returns the live record, so the caller's changes affect what this fragment saves.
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
		// `GONE` also removes the button's space from the layout, unlike `INVISIBLE`.
		mDeleteButton.setVisibility(View.GONE);
	}

	@Override
	public boolean isModify() {
		return isModify;
	}
}
