/*
 * Shows the resume's internship experiences as a list, with an add button and a save action in the
 * options menu. Taps on the add button, on a list row or on the save action are passed to
 * ResumeSummaryPresenter, together with the host activity as the OnSummaryListener, so the
 * presenter decides what happens next. Data arrives only through updateSummary, which refills the
 * adapter and toggles a header view. The options menu is enabled through a round trip: onCreate
 * asks the presenter, which calls back showSaveMenuItem.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.miralor.noodles.data.api.InternExperience;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz.OnSummaryListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.common.SummaryAdapter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.presenter.ResumeSummaryPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.view.IResumeSummaryView;

import java.util.Collection;

import roboguice.inject.InjectView;

public class ResumeSummaryFragment extends ResumeBaseFragment implements IResumeSummaryView, View.OnClickListener {
    @InjectView(R.id.id_resume_summary)
    private ListView mSummaryList;
    @InjectView(R.id.id_add_internship)
    private View mAddInternship;
    @InjectView(R.id.work_exp)
    private View mWorkExp;
    private SummaryAdapter mAdapter;
    private OnSummaryListener mSummaryListener;
    private ResumeSummaryPresenter mItemsPresenter;

    /**
     * The presenter is built in the constructor so it already exists when onCreate calls it.
     */
    public ResumeSummaryFragment() {
        mItemsPresenter = new ResumeSummaryPresenter(this);
    }

    public static ResumeSummaryFragment newInstance() {
        return new ResumeSummaryFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnSummaryListener; otherwise this cast throws
        // ClassCastException at attach time.
        mSummaryListener = (OnSummaryListener) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter calls back showSaveMenuItem, which turns on the options menu so
        // onCreateOptionsMenu runs.
        mItemsPresenter.showSaveMenuItem();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_resume_save, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The save item uses a TextView action view, so its clicks reach this listener rather than
        // onOptionsItemSelected. The listener is set again each time the menu is prepared.
        TextView save = (TextView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_save));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemsPresenter.clickSaveMenuItem(mSummaryListener);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_internship_summary;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAddInternship.setOnClickListener(this);
        mSummaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index; the activity later uses it to pick the same element
                // from its experience collection.
                mItemsPresenter.clickModifyItem(position, mSummaryListener);
            }
        });
        // The adapter exists only from this point on, so updateSummary works only after the view
        // has been created.
        mAdapter = new SummaryAdapter(getActivity());
        mSummaryList.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_add_internship:
                mItemsPresenter.clickAddItem(mSummaryListener);
                break;
        }
    }


    @Override
    public void updateSummary(Collection<InternExperience> experiences) {
        // A null or empty collection hides the work_exp view. The adapter still receives the
        // collection unchanged.
        boolean isVisible = experiences != null && experiences.size() > 0;
        mWorkExp.setVisibility(!isVisible ? View.GONE : View.VISIBLE);
        mAdapter.setItems(experiences);
    }

    @Override
    public void showSaveMenuItem() {
        setHasOptionsMenu(true);
    }
}
