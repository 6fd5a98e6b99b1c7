/*
 * A fragment that shows an editor for one field of an internship at a time. Each add method
 * empties the container, builds the editor through Internship.inflater, adds it as the only child
 * and keeps the Internship so the save button knows which field is open. On save, the fragment
 * routes to the presenter's save method for that type, passing the host activity as listener, then
 * calls saveFinished. The getters read child 0 of the container, so they depend on the last add
 * call having placed exactly one matching editor there.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.LightDialog;
import com.github.kevinsawicki.wishlist.Toaster;
import com.miralor.noodles.mobile.library.util.ImmUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz.OnDetailListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.presenter.ResumeDetailPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.view.IResumeDetailView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeDescriptionView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeDurationView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeEditText;

import java.util.Date;

public class ResumeDetailFragment extends ResumeBaseFragment implements IResumeDetailView {

    private ResumeDetailPresenter mDetailPresenter;

    private OnDetailListener mDetailListener;

    private ViewGroup mContainer;

    private Internship mInternship;

    private AlertDialog mDialog;

    /**
     * The presenter is built in the constructor so it already exists when onCreate calls into it.
     */
    public ResumeDetailFragment() {
        mDetailPresenter = new ResumeDetailPresenter(this);
    }

    public static ResumeDetailFragment newInstance() {
        return new ResumeDetailFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnDetailListener, or this cast throws
        // ClassCastException when the fragment attaches.
        mDetailListener = (OnDetailListener) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter calls back into showSaveMenuItem, which turns on the options menu.
        mDetailPresenter.showSaveMenuItem();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view from the base fragment serves as the editor container, so add methods work
        // only after onCreateView has run.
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

        MenuItem _item = menu.findItem(R.id.menu_save);
        // The save item uses a TextView action view, so taps are caught by a click listener rather
        // than onOptionsItemSelected.
        TextView _save = (TextView) MenuItemCompat.getActionView(_item);
        _save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mInternship is set only by an add method, so one must have run before the save
                // button is tapped.
                switch (mInternship.mType) {

                    case Internship.INTERNSHIP_NAME:
                        mDetailPresenter.saveName(mDetailListener);
                        break;

                    case Internship.INTERNSHIP_POSITION:
                        mDetailPresenter.savePosition(mDetailListener);
                        break;

                    case Internship.INTERNSHIP_DURATION:
                        mDetailPresenter.saveDuration(mDetailListener);
                        break;

                    case Internship.INTERNSHIP_CONTENT:
                        mDetailPresenter.saveDescription(mDetailListener);
                        break;

                }
                // saveFinished runs after every tap, whichever branch ran or if none matched.
                mDetailPresenter.saveFinished(mInternship.mView);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_resume_detail;
    }

    @Override
    public void addDetailNameView(CharSequence content) {
        // Clearing first keeps the new editor at child 0, where the getters look for it.
        removeSubViews();
        mInternship = Internship.inflater(Internship.INTERNSHIP_NAME, content, getActivity());
        mContainer.addView(mInternship.mView);
        mDetailPresenter.showSoftKeyboard();
    }

    @Override
    public void addDetailPositionView(CharSequence content) {
        removeSubViews();
        mInternship = Internship.inflater(Internship.INTERNSHIP_POSITION, content, getActivity());
        mContainer.addView(mInternship.mView);
        mDetailPresenter.showSoftKeyboard();
    }

    @Override
    public void addDetailDurationView(Date start, Date end) {
        removeSubViews();
        // No text is passed because the duration widget takes dates, which are applied on the next
        // line. No soft keyboard is shown for this editor.
        mInternship = Internship.inflater(Internship.INTERNSHIP_DURATION, null, getActivity());
        ((ResumeDurationView) mInternship.mView).setDuration(start, end);
        mContainer.addView(mInternship.mView);
    }

    @Override
    public void addDetailContentView(CharSequence content) {
        removeSubViews();
        mInternship = Internship.inflater(Internship.INTERNSHIP_CONTENT, content, getActivity());
        mContainer.addView(mInternship.mView);
        ((ResumeDescriptionView) mInternship.mView).setOnClearContentListener(new ResumeDescriptionView.OnClearContentListener() {
            @Override
            public void onClearContent() {
                mDetailPresenter.clickClearContent();
            }
        });
        mDetailPresenter.showSoftKeyboard();
    }

    @Override
    public CharSequence getDetailName() {
        // The cast fails unless the current editor is a ResumeEditText, which holds for the name
        // and position types.
        ResumeEditText _name = (ResumeEditText) mContainer.getChildAt(0);
        return _name.getText();
    }

    @Override
    public CharSequence getDetailPosition() {
        ResumeEditText _position = (ResumeEditText) mContainer.getChildAt(0);
        return _position.getText();
    }

    @Override
    public CharSequence getDetailDescription() {
        return mContainer.getChildAt(0).getContentDescription();
    }

    @Override
    public Date getDetailStartTime() {
        // The guard makes a wrong-type call fail with a clear message instead of a
        // ClassCastException from the cast below.
        if (mInternship.mType != Internship.INTERNSHIP_DURATION)
            throw new IllegalStateException("Type only is duration");
        return ((ResumeDurationView) mContainer.getChildAt(0)).getStartTime();
    }

    @Override
    public Date getDetailEndTime() {
        if (mInternship.mType != Internship.INTERNSHIP_DURATION)
            throw new IllegalStateException("Type only is duration");
        return ((ResumeDurationView) mContainer.getChildAt(0)).getEndTime();
    }

    @Override
    public void showSaveMenuItem() {
        setHasOptionsMenu(true);
    }

    @Override
    public void cancelDialog() {
        // Cancels only a dialog that is showing, so the call is harmless with no dialog or one
        // already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    @Override
    public void showSoftKeyboard() {

        if (mInternship != null) {
            // The description widget wraps its text field, so the keyboard targets the inner
            // EditText for the content type.
            if (mInternship.mType == Internship.INTERNSHIP_CONTENT) {
                EditText des = ((ResumeDescriptionView) mInternship.mView).getDescriptionView();
                ImmUtils.showSoftKeyboard(des);
            } else {
                ImmUtils.showSoftKeyboard(mInternship.mView);
            }
        } else {
            // With no editor yet, null is handed to ImmUtils and the result is up to that helper.
            ImmUtils.showSoftKeyboard(null);
        }
    }

    @Override
    public void hideSoftKeyboard() {
        if (mInternship != null) {
            ImmUtils.hideSoftKeyboard(mInternship.mView);
        } else {
            ImmUtils.hideSoftKeyboard(null);
        }
    }

    @Override
    public void showClearWordsDialog() {
        // Any earlier dialog is cancelled first, so at most one is open and mDialog tracks the
        // newest.
        cancelDialog();

        mDialog = LightDialog.create(getActivity(), R.string.resume_internship_content_clear_title,
                R.string.resume_internship_content_clear_msg)
                .setPositiveButton(R.string.sure_sign_out, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ResumeDescriptionView) mInternship.mView).clearContentDescription();
                    }
                })
                .setNegativeButton(R.string.cancel_sign_out, null);

        mDialog.show();
    }

    @Override
    public void showShortToast(int id) {
        Toaster.showShort(getActivity(), id);
    }


    /**
     * Remove all of container view.
     */
    private void removeSubViews() {
        mContainer.removeAllViews();
    }
}
