/*
 * List screen for a resume's diplomas, with an add row and an action-bar save control. Taps on a
 * list row, the add row and save go to ResumeSummaryPresenter, along with the hosting activity
 * cast to OnSummaryListener. The presenter sends data back through showAllDiplomas and sets the
 * enabling of the menu. The titles of the boundary view and the add row are fixed string resources
 * set once the views exist.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.miralor.noodles.data.api.Diploma;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.biz.OnSummaryListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.common.SummaryAdapter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.presenter.ResumeSummaryPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.view.IResumeSummaryView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeBoundaryView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeItemView;

import java.util.Collection;

import roboguice.inject.InjectView;

public class ResumeSummaryFragment extends ResumeBaseFragment implements
        IResumeSummaryView {

    @InjectView(R.id.id_resume_summary)
    ListView mListView;

    @InjectView(R.id.id_resume_boundary)
    ResumeBoundaryView mBoundaryView;

    @InjectView(R.id.id_add_skill)
    ResumeItemView mAddView;

    private ResumeSummaryPresenter mSummaryPresenter;

    private Collection<Diploma> mDiplomas;

    public ResumeSummaryFragment() {
        // Built in the constructor, so the presenter is ready when onCreate calls it. It holds
        // this fragment as its view.
        mSummaryPresenter = new ResumeSummaryPresenter(this);
    }

    public static ResumeSummaryFragment newInstance() {
        return new ResumeSummaryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This ends in setHasOptionsMenu(true), without which the save menu below is never
        // inflated or prepared.
        mSummaryPresenter.showSaveMenuItem();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_resume_save, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The save item is a TextView action view, so its click is handled here, not in
        // onOptionsItemSelected. The listener is reattached on every prepare.
        TextView save = (TextView) MenuItemCompat.getActionView(menu
                .findItem(R.id.menu_save));
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSummaryPresenter
                        .clickSaveMenuItem((OnSummaryListener) getActivity());
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Titles are set only after super.onViewCreated, once the injected views are available.
        setBoundaryViewTitle();
        setAddItemViewTitle();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The row position is passed unchanged, so it must match the order in which the
                // adapter lists the collection.
                mSummaryPresenter.clickDiploma(position,
                        (OnSummaryListener) getActivity());
            }
        });
        mAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is cast at click time. A host that lacks OnSummaryListener throws
                // ClassCastException here.
                mSummaryPresenter
                        .clickNewDiploma((OnSummaryListener) getActivity());
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_skill_summary;
    }

    @Override
    public void showAllDiplomas(Collection<Diploma> pDiplomas) {
        // Null is ignored, leaving whatever list was shown before. Each non-null call builds a
        // fresh adapter instead of updating the existing one.
        if (pDiplomas != null) {
            mDiplomas = pDiplomas;
            SummaryAdapter adapter = new SummaryAdapter(getActivity());
            mListView.setAdapter(adapter);
            adapter.setItems(pDiplomas);
        }
    }

    @Override
    public void showSaveMenuItem() {
        setHasOptionsMenu(true);
    }

    @Override
    public void setBoundaryViewTitle() {
        mBoundaryView.setBoundaryTitle(R.string.resume_add_diploma);
    }

    @Override
    public void setAddItemViewTitle() {
        mAddView.setLeftText(R.string.resume_item_add_diploma);
    }
}
