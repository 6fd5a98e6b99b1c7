/*
 * Edit screen for one diploma's name. The fragment is the view half of a presenter pair: taps on
 * the delete button and the action-bar save view go to ResumeItemsPresenter, along with the
 * hosting activity cast to OnItemsListener. The presenter drives the screen back through the
 * IResumeItemsView methods. showDiploma decides whether an existing or a new diploma is being
 * edited and fills the text field, and getDiploma and getDiplomaName let the presenter read the
 * result. A host activity that does not implement OnItemsListener makes either click throw
 * ClassCastException.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.Toaster;
import com.miralor.noodles.data.api.Diploma;
import com.miralor.noodles.mobile.library.util.ImmUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.biz.OnItemsListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.presenter.ResumeItemsPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.view.IResumeItemsView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeEditText;

import roboguice.inject.InjectView;

public class ResumeItemsFragment extends ResumeBaseFragment implements
        IResumeItemsView {

    @InjectView(R.id.skill)
    ResumeEditText mDiplomaEdit;

    @InjectView(R.id.id_btn_delete)
    private Button mDeleteButton;

    private Diploma mDiploma;

    private ResumeItemsPresenter mItemsPresenter;

    public ResumeItemsFragment() {
        // The presenter is built in the constructor, so it already exists when onCreate calls it.
        // It holds this fragment as its view.
        mItemsPresenter = new ResumeItemsPresenter(this);
    }

    public static ResumeItemsFragment newInstance() {
        return new ResumeItemsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Through the presenter this reaches showSaveMenuItem, which calls
        // setHasOptionsMenu(true). Without it, onCreateOptionsMenu and onPrepareOptionsMenu are
        // never called and no save control appears.
        mItemsPresenter.showSaveMenuItem();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_diploma_items;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_resume_save, menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Limits the diploma name to 25 characters of typing.
        mDiplomaEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                25) });

        mDeleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity is fetched and cast on every click, so it is always the currently
                // attached host.
                mItemsPresenter
                        .clickDeleteButton((OnItemsListener) getActivity());
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The save item is shown as a TextView action view, so clicks land on this listener rather
        // than in onOptionsItemSelected. The listener is attached again each time the menu is
        // prepared.
        TextView save = (TextView) MenuItemCompat.getActionView(menu
                .findItem(R.id.menu_save));
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public synchronized void onClick(View v) {
                mItemsPresenter
                        .clickSaveMenuItem((OnItemsListener) getActivity());
            }
        });
    }

    @Override
    public void showDiploma(Diploma pDiploma) {
        // Null means a new diploma: the delete button is hidden and a blank Diploma is created, so
        // getDiploma returns non-null after any call here. A non-null argument is kept as the same
        // instance, and the delete button is shown.
        if (pDiploma != null) {
            showDeleteButton();
            mDiploma = pDiploma;
        } else {
            hideDeleteButton();
            mDiploma = new Diploma();
        }
        mDiplomaEdit.setText(mDiploma.getName());
        // The keyboard is raised after the text is filled, so the user can edit at once.
        showSoftKeyboard();
    }

    @Override
    public CharSequence getDiplomaName() {
        // Returns the field's live text, not a copy.
        return mDiplomaEdit.getText();
    }

    @Override
    public void showSoftKeyboard() {
        // The injected field is null until the view has been injected, so calls made earlier do
        // nothing.
        if (mDiplomaEdit != null) {
            ImmUtils.showSoftKeyboard(mDiplomaEdit);
        }
    }

    @Override
    public void hideSoftKeyboard() {
        if (mDiplomaEdit != null) {
            ImmUtils.hideSoftKeyboard(mDiplomaEdit);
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
    public Diploma getDiploma() {
        return mDiploma;
    }

    @Override
    public void showDeleteButton() {
        mDeleteButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDeleteButton() {
        mDeleteButton.setVisibility(View.GONE);
    }

}
