/*
 * Edits one field of a campus activity at a time. When the presenter calls an `addDetail*View`
 * method, the container is emptied, a `Campus` editor for that field is built and added as its
 * only child, and the soft keyboard is requested for text fields. The save action picks a
 * presenter save method from the current editor's type and then always calls `saveFinished`. The
 * getters read the container's first child, so they depend on that single-child layout. `mDialog`
 * holds at most one open dialog, either a date picker or a clear-text confirmation.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.LightDialog;
import com.github.kevinsawicki.wishlist.Toaster;
import com.miralor.noodles.mobile.library.util.ImmUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz.OnDetailListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.presenter.ResumeDetailPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.view.IResumeDetailView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeDescriptionView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeDurationView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeEditText;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeTextView;

import java.util.Calendar;
import java.util.Date;

public class ResumeDetailFragment extends ResumeBaseFragment implements IResumeDetailView {
	private ResumeDetailPresenter mDetailPresenter = new ResumeDetailPresenter(this);
	/**
	 * Current editor, null until the first `addDetail*View` call; the save click, the getters and
	 * the dialog callbacks dereference it.
	 */
	private Campus mCampus;
	private ViewGroup mContainer;
	private AlertDialog mDialog;

	private OnDetailListener mDetailListener;

	public static ResumeDetailFragment newInstance() {
		return new ResumeDetailFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement `OnDetailListener`, or this cast throws
		// `ClassCastException` at attach time.
		mDetailListener = (OnDetailListener) getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDetailPresenter.showSaveMenuItem();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class inflates `getContentViewId()`, and its root must be a `ViewGroup` because
		// the editors are added to it directly.
		mContainer = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
		return mContainer;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_resume_save, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem item = menu.findItem(R.id.menu_save);
		// The save item's action view must be a `TextView`; its click listener is replaced each
		// time the menu is prepared.
		TextView save = (TextView) MenuItemCompat.getActionView(item);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The branch is chosen from the editor type current at click time, not when the
				// listener was set. An unknown type saves nothing, but `saveFinished` still runs.
				switch (mCampus.mType) {
					case Campus.CAMPUS_NAME:
						mDetailPresenter.saveName(mDetailListener);
						break;
					case Campus.CAMPUS_POSITION:
						mDetailPresenter.savePosition(mDetailListener);
						break;
					case Campus.CAMPUS_DURATION:
						mDetailPresenter.saveDuration(mDetailListener);
						break;
					case Campus.CAMPUS_CONTENT:
						mDetailPresenter.saveDescription(mDetailListener);
						break;
				}

				mDetailPresenter.saveFinished(mCampus.mView);
			}
		});
	}

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_resume_detail;
	}

	@Override
	public void addDetailNameView(CharSequence content) {
		// Clearing first keeps the new editor at child index 0, which `getDetailName` and the
		// other getters read.
		removeSubViews();
		mCampus = Campus.inflater(Campus.CAMPUS_NAME, content, getActivity());
		mContainer.addView(mCampus.mView);
		mDetailPresenter.showSoftKeyboard();
	}

	@Override
	public void addDetailPositionView(CharSequence content) {
		removeSubViews();
		mCampus = Campus.inflater(Campus.CAMPUS_POSITION, content, getActivity());
		mContainer.addView(mCampus.mView);
		mDetailPresenter.showSoftKeyboard();
	}

	@Override
	public void addDetailDurationView(Date start, Date end) {
		removeSubViews();
		// No text is passed for duration. The dates are applied to the view after inflation, and
		// no keyboard is requested because the field is not typed in.
		mCampus = Campus.inflater(Campus.CAMPUS_DURATION, null, getActivity());
		((ResumeDurationView) mCampus.mView).setDuration(start, end);
		mContainer.addView(mCampus.mView);
	}

	@Override
	public void addDetailContentView(CharSequence content) {
		removeSubViews();
		mCampus = Campus.inflater(Campus.CAMPUS_CONTENT, content, getActivity());
		mContainer.addView(mCampus.mView);
		((ResumeDescriptionView) mCampus.mView).setOnClearContentListener(new ResumeDescriptionView.OnClearContentListener() {
			@Override
			public void onClearContent() {
				mDetailPresenter.clickClearContent();
			}
		});
		mDetailPresenter.showSoftKeyboard();
	}

	@Override
	public CharSequence getDetailName() {
		// Assumes a name or position editor is showing. Any other editor at child 0 makes the cast
		// throw `ClassCastException`.
		return ((ResumeEditText) mContainer.getChildAt(0)).getText();
	}

	@Override
	public CharSequence getDetailPosition() {
		return ((ResumeEditText) mContainer.getChildAt(0)).getText();
	}

	@Override
	public Date getDetailStartTime() {
		// The duration getters, unlike the text getters, check the type first and throw
		// `IllegalStateException` for any other editor.
		if (mCampus.mType != Campus.CAMPUS_DURATION) {
			throw new IllegalStateException("Type only is duration");
		}
		return ((ResumeDurationView) mContainer.getChildAt(0)).getStartTime();
	}

	@Override
	public Date getDetailEndTime() {
		if (mCampus.mType != Campus.CAMPUS_DURATION) {
			throw new IllegalStateException("Type only is duration");
		}
		return ((ResumeDurationView) mContainer.getChildAt(0)).getEndTime();
	}

	@Override
	public CharSequence getDetailDescription() {
		// Reads the content description of child 0, not its text.
		return mContainer.getChildAt(0).getContentDescription();
	}

	@Override
	public void updateItemDuration(String format) {
		// Does nothing unless the duration editor is showing.
		if (mCampus.mType == Campus.CAMPUS_DURATION) {
			((ResumeTextView) mCampus.mView).setText(format);
		}
	}

	@Override
	public void showSaveMenuItem() {
		setHasOptionsMenu(true);
	}

	@Override
	public void showSoftKeyboard() {
		if (mCampus != null) {
			// For content, the keyboard targets the inner description view rather than the
			// wrapper. With no editor yet, `null` is passed through to `ImmUtils`.
			if (mCampus.mType == Campus.CAMPUS_CONTENT) {
				ImmUtils.showSoftKeyboard(((ResumeDescriptionView) mCampus.mView).getDescriptionView());
			} else {
				ImmUtils.showSoftKeyboard(mCampus.mView);
			}
		} else {
			ImmUtils.showSoftKeyboard(null);
		}
	}

	@Override
	public void hideSoftKeyboard() {
		if (mCampus != null) {
			ImmUtils.hideSoftKeyboard(mCampus.mView);
		} else {
			ImmUtils.hideSoftKeyboard(null);
		}
	}

	@Override
	public void showShortToast(int id) {
		Toaster.showShort(getActivity(), id);
	}

	// 当添加视图之前，需要把 container 下的 view 全部移除
	private void removeSubViews() {
		mContainer.removeAllViews();
	}

	@Override
	public void showDurationDialog() {
		// Cancelling first means a new dialog never stacks over one still held in `mDialog`.
		cancelDialog();
		DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

				// Only forwards the date while child 0 is a `ResumeTextView`; otherwise the pick
				// is dropped.
				if (mContainer.getChildAt(0) instanceof ResumeTextView) {
					// `DatePicker` months are zero-based, hence the +1. For example, month index 0
					// and day 5 give "-01-05" after the year.
					mDetailPresenter.updateDuration(String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
				}
			}
		};

		Calendar calendar = Calendar.getInstance();
		// The picker opens on the current date.
		mDialog = new DatePickerDialog(getActivity(), onDateSetListener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		mDialog.show();

	}

	@Override
	public void showClearWordsDialog() {
		cancelDialog();
		// The positive button erases the description text; the negative button just dismisses the
		// dialog.
		mDialog = LightDialog.create(getActivity(), R.string.resume_internship_content_clear_title, R.string.resume_internship_content_clear_msg)
				.setPositiveButton(R.string.sure_sign_out, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((ResumeDescriptionView) mCampus.mView).clearContentDescription();
					}
				}).setNegativeButton(R.string.cancel_sign_out, null);
		mDialog.show();
	}

	@Override
	public void cancelDialog() {
		// Only a showing dialog is cancelled, so repeated calls are harmless.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
	}
}
