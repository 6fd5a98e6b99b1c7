/*
 * Shows and edits the job-objective part of a resume as three rows: city, industry and position.
 * The resume comes from the "resume" argument set by newInstance and is written into the rows by
 * initDate once the views exist. Row clicks go to the presenter, and the to...Choice methods start
 * a picker for a result. onActivityResult then writes the picked value into the held resume and
 * its row, and asks the presenter to save right away.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.objective;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.miralor.noodles.data.api.City;
import com.miralor.noodles.data.api.Industry;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.home.AddressMasterActivity;
import com.miralor.noodles.mobile.stu.ui.home.SortModel;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.presenter.ResumeObjectivePresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.view.IObjectiveItemsView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeItemView;

import roboguice.inject.InjectView;

public class ObjectiveItemsBaseFragment extends ResumeBaseFragment implements IObjectiveItemsView, View.OnClickListener {

    @InjectView(R.id.objective_item_city)
    private ResumeItemView objectiveCity;
    @InjectView(R.id.objective_item_industry)
    private ResumeItemView objectiveIndustry;
    @InjectView(R.id.objective_item_position)
    private ResumeItemView objectivePosition;
    private ResumeObjectivePresenter myPresenter;
    /**
     * The same object is changed by every picker result before each save, so later saves carry the
     * earlier picks too.
     */
    private Resume resume;

    /**
     * Set only in initDate; a city pick in onActivityResult uses a local SortModel of the same
     * name, so this field keeps the value first read.
     */
    private City city;
    private Industry industry;
    /**
     * Set only by a position result, never from the resume.
     */
    private String position;

    /**
     * The "resume" key here must match the one initDate reads back.
     */
    public static ObjectiveItemsBaseFragment newInstance(Resume resume) {
        Bundle args = new Bundle();
        args.putSerializable("resume", resume);
        ObjectiveItemsBaseFragment fragment = new ObjectiveItemsBaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_resume_objective_items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Made in onCreate so it exists before the click listeners and onSaveInstanceState can
        // reach it.
        myPresenter = new ResumeObjectivePresenter(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the row views, so it runs here and not in onCreate.
        initDate();
        objectiveCity.setOnClickListener(this);
        objectiveIndustry.setOnClickListener(this);
        objectivePosition.setOnClickListener(this);
    }

    /**
     * Fills the rows from the resume: with no city the city row is left as laid out, and with no
     * industry the row shows the all-industries text instead.
     */
    private void initDate() {
        resume = (Resume) getArguments().get("resume");

        city = resume.getIntentionCity();
        industry = resume.getIntentionIndustry();

        if (city != null) {
            objectiveCity.setRightText(city.getName());
        }
        if (industry != null) {
            objectiveIndustry.setRightText(industry.getName());
        } else {
            objectiveIndustry.setRightText(getString(R.string.recruitment_info_total_industries));
        }
        objectivePosition.setRightText(resume.getIntentionJob());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every save of state, such as on rotation or leaving the screen, also triggers the
        // presenter's executeTask.
        myPresenter.executeTask();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other id fall through and do nothing.
        switch (v.getId()) {
            case R.id.objective_item_city:
                myPresenter.clickCityItem();
                break;
            case R.id.objective_item_industry:
                myPresenter.clickIndustryItem();
                break;
            case R.id.objective_item_position:
                myPresenter.clickPositionItem();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("city", "requestCode : " + requestCode + " resultCode : " + resultCode);
        // A cancelled picker, such as back from PositionActivity, changes neither the resume nor
        // the rows.
        if (resultCode == Activity.RESULT_OK) {
            // Code 0 matches the request code passed in toCityChoice; keep the two in step. The
            // hot-cities picker answers with the picked city's model.
            if (requestCode == 0) {
                SortModel city = SortModel.parseSortModel(data);
                // Only the id goes into the resume; the name is shown on the row alone.
                resume.setIntentionCityId(city.getId());
                objectiveCity.setRightText(city.getName());
                myPresenter.saveResume(getFragmentManager());
            } else if (requestCode == IndustrySelectedActivity.REQUEST_CODE) {
                final Industry industry = (Industry) data.getSerializableExtra("industry");
                resume.setIntentionIndustryId(industry.getId());
                objectiveIndustry.setRightText(industry.getName());
                myPresenter.saveResume(getFragmentManager());
            } else if (requestCode == PositionActivity.REQUEST_CODE) {
                // PositionActivity trims the text before returning it, and it may be empty.
                position = data.getStringExtra("position");
                resume.setIntentionJob(position);
                objectivePosition.setRightText(position);
                myPresenter.saveResume(getFragmentManager());
            }
        }
    }

    @Override
    public void toCityChoice() {
        AddressMasterActivity.startAddressHot(this, 0);
    }


    @Override
    public void toIndustryChoice() {
        IndustrySelectedActivity.startIndustrySelectedActivity(this, IndustrySelectedActivity.REQUEST_CODE);
    }

    @Override
    public void toPositionChoice() {
        // Hands the row's current text to the editor so it opens prefilled.
        PositionActivity.startPositionActivity(this, PositionActivity.REQUEST_CODE, objectivePosition.getRightText().toString());
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(getActivity(), msg);
    }
}
