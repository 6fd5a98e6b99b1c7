/*
 * Shows the resume's campus experiences as a list, with an add button and a save action in the
 * action bar. Taps on the add button, a list row or save go to a ResumeSummaryPresenter together
 * with the host activity as OnSummaryListener. updateSummary hides the header view when the list
 * is empty.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.miralor.noodles.data.api.CampusExperience;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz.OnSummaryListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.common.SummaryAdapter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.presenter.ResumeSummaryPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.view.IResumeSummaryView;

import java.util.Collection;

import roboguice.inject.InjectView;

public class ResumeSummaryFragment extends ResumeBaseFragment
        implements IResumeSummaryView ,View.OnClickListener {

    @InjectView(R.id.id_add_internship)
    private View mAddInternship;
    @InjectView(R.id.id_resume_summary)
    private ListView mSummaryList;
    @InjectView(R.id.work_exp)
    private View mWorkExp;

    private SummaryAdapter mAdapter;

    private OnSummaryListener mSummaryListener;
    /**
     * Created at field initialization with this fragment as its view, before the fragment is
     * attached.
     */
    private ResumeSummaryPresenter mItemsPresenter = new ResumeSummaryPresenter(this);

    public static ResumeSummaryFragment newInstance() {
        return new ResumeSummaryFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnSummaryListener, otherwise this cast throws
        // ClassCastException.
        mSummaryListener = (OnSummaryListener) getActivity();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showSaveMenuItem below is the view method that turns on the options menu, which is
        // needed before onCreateOptionsMenu is called.
        mItemsPresenter.showSaveMenuItem();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_resume_save, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The save item uses a TextView action view, whose clicks do not reach
        // onOptionsItemSelected, so it gets its own listener. That listener is set again on each
        // menu preparation.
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
        return R.layout.fragment_campus_summary;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAddInternship.setOnClickListener(this);
        mSummaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is passed on as the item index together with the host listener.
                mItemsPresenter.clickModifyItem(position,mSummaryListener);
            }
        });
        // mAdapter is null until this runs, so updateSummary must not be called before the view is
        // created.
        mAdapter = new SummaryAdapter(getActivity());
        mSummaryList.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_add_internship:
                mItemsPresenter.clickAddItem(mSummaryListener);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateSummary(Collection<CampusExperience> works) {
        // For null or an empty collection, the header view is set to GONE; for three experiences
        // it is VISIBLE. The adapter receives works either way, even when it is null.
        boolean isVisible = null != works && works.size() > 0 ? true : false;
        mWorkExp.setVisibility(!isVisible ? View.GONE : View.VISIBLE);
        mAdapter.setItems(works);
    }

    @Override
    public void showSaveMenuItem() {
        // Makes the host call onCreateOptionsMenu and onPrepareOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }
}
