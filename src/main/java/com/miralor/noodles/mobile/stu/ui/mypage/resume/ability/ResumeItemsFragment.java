/*
 * Edits the name and level of a single ability and hands every user action to its
 * ResumeItemsPresenter, which calls back into this class through the IResumeItemsView methods. The
 * hosting activity is cast to OnItemsListener and passed to the presenter on delete and save.
 * showAbility fills the form: a given ability is kept as the one being edited and the delete
 * button is shown, while null starts a fresh Ability and hides the button. The level row opens a
 * list dialog whose chosen text goes back through the presenter, which can then set it with
 * setAbilityLevel.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.ability;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.Toaster;
import com.miralor.noodles.data.api.Ability;
import com.miralor.noodles.mobile.library.util.ImmUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.biz.OnItemsListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.presenter.ResumeItemsPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.view.IResumeItemsView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeEditText;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeItemView;

import roboguice.inject.InjectView;

/**
 * ************************************************************************ 技能信息编辑的Fragment
 * ***************************************************************
 */
public class ResumeItemsFragment extends ResumeBaseFragment implements IResumeItemsView {

	/* ------------------------------ Class Object ------------------------------ */
	public static ResumeItemsFragment newInstance() {
		// Takes no arguments; the ability to edit is supplied later through showAbility.
		return new ResumeItemsFragment();
	}

	/* ------------------------------ Instance Object ------------------------------ */

	@InjectView(R.id.skill)
	ResumeEditText mAbilityEdit;

	@InjectView(R.id.id_skill_grade)
	ResumeItemView mGradeView;

	@InjectView(R.id.id_btn_delete)
	Button mDeleteButton;

	private AlertDialog mDialog;
	private Ability mAbility;

	/**
	 * Built when the field is initialised, so the presenter already exists when onCreate calls it.
	 */
	private ResumeItemsPresenter mItemsPresenter = new ResumeItemsPresenter(this);

	/* ------------------------------ Override Method ------------------------------ */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view side of this request, showSaveMenuItem, enables the options menu, which is what
		// makes the two menu callbacks below run.
		mItemsPresenter.showSaveMenuItem();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_skill_items;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Caps the name at 20 characters; input beyond that is dropped by the filter rather than
		// reported.
		mAbilityEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });

		mGradeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mItemsPresenter.clickAbilityLevel();
			}
		});

		mDeleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host activity must implement OnItemsListener, or this cast throws
				// ClassCastException when the button is clicked.
				mItemsPresenter.clickDeleteButton((OnItemsListener) getActivity());
			}
		});

	}

	/**
	 * 展示 Option Item
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_resume_save, menu);
	}

	/**
	 * 设置 Save（保存）动作
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem saveItem = menu.findItem(R.id.menu_save);
		// The save item uses a TextView action view, and clicks on an action view do not reach
		// onOptionsItemSelected, so the listener is attached to the view itself.
		TextView menuSave = (TextView) MenuItemCompat.getActionView(saveItem);
		menuSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public synchronized void onClick(View v) {
				mItemsPresenter.clickSaveMenuItem((OnItemsListener) getActivity());
			}
		});
	}

	@Override
	public void onDestroy() {
		// Tells the presenter before the fragment is torn down by super.onDestroy.
		mItemsPresenter.backToBackstage();
		super.onDestroy();
	}

	/* ------------------------------ Interface Method ------------------------------ */

	@Override
	public void showAbility(Ability skill) {
		// A non-null ability is kept as the same instance, so getAbility returns exactly what was
		// passed in; for null a new Ability is created, so getAbility is non-null after any call
		// here, and there is nothing to delete.
		if (skill != null) {
			showDeleteButton();
			mAbility = skill;
		} else {
			hideDeleteButton();
			mAbility = new Ability();
		}
		mAbilityEdit.setText(mAbility.getName());
		mGradeView.setRightText(mAbility.getLevel());
		// Opens the keyboard on the name field once the form is filled.
		showSoftKeyboard();
	}

	@Override
	public void showLevelDialog() {
		// Held in a final local so the click callback can read the chosen entry by its index.
		final CharSequence[] levels = getActivity().getResources().getTextArray(R.array.ability_level);
		mDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.resume_skill_level_left_hint)
				.setItems(levels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mItemsPresenter.clickAbilityLevelItem(levels[which]);
					}
				}).create();
		mDialog.show();
	}

	@Override
	public CharSequence getAbilityName() {
		// Trimmed before returning, so "  Java " becomes "Java" and an all-space name becomes
		// empty.
		return mAbilityEdit.getText().toString().trim();
	}

	@Override
	public CharSequence getAbilityLevel() {
		return mGradeView.getRightText();
	}

	@Override
	public void setAbilityLevel(CharSequence pLevel) {
		mGradeView.setRightText(pLevel);
	}

	@Override
	public void showSoftKeyboard() {
		// The injected field can be null before the view exists, so the keyboard call is skipped
		// then.
		if (mAbilityEdit != null) {
			ImmUtils.showSoftKeyboard(mAbilityEdit);
		}
	}

	@Override
	public void hideSoftKeyboard() {
		if (mAbilityEdit != null) {
			ImmUtils.hideSoftKeyboard(mAbilityEdit);
		}
	}

	@Override
	public void cancelLevelDialog() {
		// Cancels only a dialog that is still on screen; calling it with no dialog yet does
		// nothing.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
	}

	@Override
	public void showShortToast(int id) {
		Toaster.showShort(getActivity(), id);
	}

	@Override
	public void showSaveMenuItem() {
		setHasOptionsMenu(true);
	}

	@Override
	public Ability getAbility() {
		return mAbility;
	}

	@Override
	public void hideDeleteButton() {
		mDeleteButton.setVisibility(View.GONE);
	}

	@Override
	public void showDeleteButton() {
		mDeleteButton.setVisibility(View.VISIBLE);
	}

}
