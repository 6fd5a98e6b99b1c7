/*
 * Lets the user edit the free-text "other" section of a resume, with a live count of characters
 * left out of 300. The resume comes in through the fragment arguments set by newInstance, and it
 * fills the text field when the view is created. Tapping the save menu action checks the trimmed
 * text length, writes the text into the resume and asks ResumeOthersPresenter to save. The
 * presenter then calls back backAndNotify or showToast through IOthersView.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.otherskills;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.library.ui.TextWatcherAdapter;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.otherskills.presenter.ResumeOthersPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.otherskills.view.IOthersView;

import roboguice.inject.InjectView;

public class ResumeOthersFragment extends ResumeBaseFragment implements IOthersView {

    /**
     * This is the character limit used both by the remaining-count label and by the save check.
     */
    private static int MAX_ENTITY = 300;

    @InjectView(R.id.others_index)
    private EditText etIndex;

    @InjectView(R.id.residue)
    private TextView tResidue;

    private Resume resume;

    private ResumeOthersPresenter presenter;

    public static ResumeOthersFragment newInstance(Resume resume) {
        Bundle bundle = new Bundle();
        // initDate reads the resume back under this same "resume" key.
        bundle.putSerializable("resume", resume);
        ResumeOthersFragment fragmnet = new ResumeOthersFragment();
        fragmnet.setArguments(bundle);
        return fragmnet;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        presenter = new ResumeOthersPresenter(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The text is set before the watcher is attached, so loading the saved text does not
        // update the remaining-count label.
        initDate();
        etIndex.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the untrimmed length: 305 characters give -5 and turn the label
                // red, while exactly 300 gives 0 and keeps it black.
                int residue = MAX_ENTITY - s.length();
                if (residue >= 0) {
                    tResidue.setTextColor(Color.BLACK);
                } else {
                    tResidue.setTextColor(Color.RED);
                }
                tResidue.setText(residue + "");
            }
        });
    }

    private void initDate() {
        // getArguments is non-null only when the fragment was built through newInstance.
        resume = (Resume) getArguments().get("resume");
        if (resume != null) {
            etIndex.setText(resume.getOtherEntity());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater i) {
        i.inflate(R.menu.menu_resume_save, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The save item's action view must be a TextView. The click listener is set again each
        // time the menu is prepared, replacing the previous one.
        TextView save = (TextView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_save));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = etIndex.getText().toString().trim();
                // Here the length is taken after trimming, so text that shows a negative count can
                // still save if removing surrounding spaces brings it to 300 or fewer.
                if (str.length() > MAX_ENTITY) {
                    ToastUtils.show(getActivity(),
                            getString(R.string.resume_others_index_length_error));
                } else if (null != resume) {
                    // The title is cleared and the trimmed text stored before saving. A null
                    // resume means nothing happens on tap.
                    resume.setOtherTitle(null);
                    resume.setOtherEntity(str);
                    presenter.clickItemsSaveMenuItem(getFragmentManager());
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_resume_others;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.executeTask();
    }

    public void backAndNotify() {
        // This returns to the parent activity declared for the host activity rather than simply
        // popping the back stack.
        NavUtils.navigateUpFromSameTask(getActivity());
    }

    public void showToast(String msg) {
        ToastUtils.show(getActivity(), msg);
    }
}
