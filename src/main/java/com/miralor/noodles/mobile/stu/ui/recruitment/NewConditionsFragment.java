/*
 * Edits extra filter conditions for a recruitment or internship list: two switches for the new and
 * famous flags, and a time range label that opens the time filter fragment. Starting values come
 * from the MoreFilter serializable in the activity's intent. Confirming saves the values to the
 * "settings" preferences, turns the label into a start and end date, and returns everything with
 * RESULT_OK on the same intent. The host must implement JumpFragmentTwoListener and be a
 * NewConditionsActivity, whose getTime supplies the label whenever this fragment is shown again.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.miralor.noodles.mobile.library.ui.ApplicationFragment;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.common.MoreFilter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NewConditionsFragment extends ApplicationFragment implements View.OnClickListener{
    private Button confirm;    //提交按钮
    private TextView clearConditions;
    private Switch switchNew;    //新岗
    private Switch switchFamous; //知名
    private RelativeLayout jumpTimeFragment;
    private TextView timeText;
    private static final String FORMAT_DATE_FORMAT = "yyyy-MM-dd";
    private TextView timeRange;
    /**
     * Flag values behind the two switches; the change listeners invert them on each checked change
     * rather than copying isChecked.
     */
    private boolean OnOffFamous;
    private boolean OnOffNew;
    /**
     * Set only by setFilterTime. A label that matches no case leaves them unchanged, null unless
     * set earlier, and then no date_range extra is returned.
     */
    private String startDate;
    private String endDate;
    private String timeRangeString;
    private String timeRangeReturn;
    private String fromRecruitmentOrInterShip = "";
    private JumpFragmentTwoListener onTwoFragmentListener;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement JumpFragmentTwoListener; otherwise attaching throws
            // ClassCastException.
            onTwoFragmentListener = (JumpFragmentTwoListener) activity;
        }catch (ClassCastException e){
            throw new ClassCastException(e.toString());
        }
        // Default label, used until the intent's MoreFilter is read in onCreateView.
        timeRangeString = getString(R.string.time_filter_all);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_conditions_fragment, container, false);
        confirm = (Button) view.findViewById(R.id.confirm_conditions);
        timeRange = (TextView) view.findViewById(R.id.setTime);
        jumpTimeFragment = (RelativeLayout)view.findViewById(R.id.Jumptime);
        timeText = (TextView)view.findViewById(R.id.setTime);
        clearConditions = (TextView)view.findViewById(R.id.clearConditions);
        switchNew = (Switch)view.findViewById(R.id.browseNew);
        switchFamous = (Switch)view.findViewById(R.id.browseFamous);

        // A launching intent without a "type" extra makes onCreateView throw
        // IllegalStateException.
        Intent intent = getActivity().getIntent();
        Bundle type = intent.getExtras();
        if (!type.containsKey("type")) throw new IllegalStateException("");
        fromRecruitmentOrInterShip = type.getString("type");
        if (fromRecruitmentOrInterShip.equals(NewConditionsActivity.FROM_RECRUITMENT)) {}
        // Internship filters have no time range, so the row that opens the time fragment is
        // hidden.
        if (fromRecruitmentOrInterShip.equals(NewConditionsActivity.FROM_INTERSHIP)) {jumpTimeFragment.setVisibility(View.GONE);}
        MoreFilter mf = (MoreFilter)intent.getSerializableExtra("more");
        // A missing MoreFilter leaves both flags false and the label at its onAttach default.
        updateMoreFilter(mf);
        timeText.setText(timeRangeString);


        // SetCheck runs before the change listeners are attached, so setting the switches from the
        // restored flags does not invert the flags.
        SetCheck();
        SetClearButton();

        confirm.setOnClickListener(this);
        jumpTimeFragment.setOnClickListener(this);
        clearConditions.setOnClickListener(this);

        switchNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each checked change inverts the flag, then refreshes the clear button colour.
                OnOffNew = !OnOffNew;
                SetClearButton();
            }
        });
        switchFamous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                OnOffFamous = !OnOffFamous;
                SetClearButton();
            }
        });
        return view;
    }
    /**
     * A flag is on only when its filter field equals 1; an empty hint resets the label to the
     * all-times text.
     */
    private void updateMoreFilter(MoreFilter mf){
        if(mf != null){
            OnOffNew = mf.getNew()==1;
            OnOffFamous = mf.getFamous()==1;
            if(!TextUtils.isEmpty(mf.getHint())){
                timeRangeString = mf.getHint();
            }else
                timeRangeString = getString(R.string.time_filter_all);
        }
    }

    /**
     * Loads the saved flags and label, defaulting to off and the all-times text, and stores the
     * label in the activity through setTime.
     */
    private void ReadSharedPreferences(){
        SharedPreferences settings =getActivity().getSharedPreferences("settings", Activity.MODE_PRIVATE);
        OnOffNew = settings.getBoolean("OnOffNew",false);
        OnOffFamous = settings.getBoolean("OnOffFamous",false);
        timeRangeString = settings.getString("timeRangeString",getString(R.string.time_filter_all));
        ((NewConditionsActivity)getActivity()).setTime(timeRangeString);
    }

    /**
     * Maps the label to a date window by exact match against the string resources. Today, tomorrow
     * and the day after each give a single-day window. The three "after" options start 7, 15 or 30
     * days ahead, and all of them end 180 days ahead.
     */
    private void setFilterTime(String TimeRangeString) {
        if (TimeRangeString.equals(getString(R.string.time_filter_all))) {
            startDate = null;
            endDate = null;
        } else if (TimeRangeString.equals(getString(R.string.time_filter_today))) {
            getDateStr(0,0);
        } else if (TimeRangeString.equals(getString(R.string.time_filter_tomorrow))) {
            getDateStr(1, 1);
        } else if (TimeRangeString.equals(getString(R.string.time_filter_day_after_tomorrow))) {
            getDateStr(2,2);
        } else if (TimeRangeString.equals(getString(R.string.time_filter_weekend))) {
            // Weekend: step back to this week's Monday; Monday +5 is Saturday and +1 more is
            // Sunday. On a Wednesday, two steps back reach Monday, giving the coming Saturday to
            // Sunday. On a Sunday, six steps back reach the previous Monday, giving yesterday to
            // today.
            Calendar calendar = Calendar.getInstance();
            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                calendar.add(Calendar.DAY_OF_WEEK, -1);
            }
            calendar.add(Calendar.DAY_OF_MONTH, 5);
            startDate = new SimpleDateFormat(FORMAT_DATE_FORMAT).format(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            endDate = new SimpleDateFormat(FORMAT_DATE_FORMAT).format(calendar.getTime());
        } else if (TimeRangeString.equals(getString(R.string.time_filter_after_week))) {
            getDateStr(7,180);
        } else if (TimeRangeString.equals(getString(R.string.time_filter_after_half_month))) {
            getDateStr(15,180);
        } else if (TimeRangeString.equals(getString(R.string.time_filter_after_month))) {
            getDateStr(30,180);
        }
    }
    /**
     * Sets startDate and endDate to today plus the given day counts, formatted as yyyy-MM-dd, by
     * adding whole 24-hour steps to the current instant. For example, (7, 180) gives one week from
     * today to 180 days from today, and (0, 0) gives today for both.
     */
    private void getDateStr(int startDayNub,int endDayNub){

        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        Date today=new Date();
        Date startDay = today;
        Date endDay = today;
        for (int i=0; i<startDayNub; i++){
            startDay = new Date(startDay.getTime() + (long)24*60*60*1000);
        }
        for (int i=0; i<endDayNub; i++){
            endDay = new Date(endDay.getTime() + (long)24*60*60*1000);
        }
        startDate = sdf.format(startDay);
        endDate = sdf.format(endDay);
    }

    /**
     * Saves the flags and label under the keys ReadSharedPreferences reads; commit writes
     * synchronously, before the activity finishes.
     */
    private void WriteSharedPreferences(){
        SharedPreferences settings = getActivity().getSharedPreferences("settings", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("OnOffNew", OnOffNew);
        editor.putBoolean("OnOffFamous", OnOffFamous);
        editor.putString("timeRangeString", timeRangeString);
        editor.commit();
    }
    public interface JumpFragmentTwoListener{
        void  JumpFragmentTwo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // On becoming visible again, takes the label last stored in the activity through
            // setTime, then refreshes the text and the clear button.
            timeRangeString = ((NewConditionsActivity)getActivity()).getTime();
            timeText.setText(timeRangeString);
            SetClearButton();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.confirm_conditions){
            WriteSharedPreferences();
            // Dates are computed only at confirm time, so a window such as today is relative to
            // the moment of confirming.
            setFilterTime(timeRangeString);
            Bundle bundle = new Bundle();
            bundle.putInt("new",OnOffNew ? 1 : 0);
            bundle.putInt("famous",OnOffFamous ? 1 : 0);
            // date_range is sent as start|end only when both dates are set; hint always carries
            // the label, so the caller can pass it back in a later MoreFilter.
            if(!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)){
                bundle.putString("date_range", String.format("%s|%s", startDate,endDate));
            }
            bundle.putString("hint", timeRangeString);
            // The extras are added to the intent that started the activity, and that intent is
            // returned as the result, so the original extras go back along with the new values.
            Intent i = getActivity().getIntent();
            i.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, i);
            getActivity().finish();
        }
        if (v.getId() == R.id.Jumptime){
            if (getActivity() instanceof JumpFragmentTwoListener){
                ((JumpFragmentTwoListener) getActivity()).JumpFragmentTwo();
            }
        }
        if (v.getId() == R.id.clearConditions){
            // Clearing is local only; nothing is saved until confirm.
            OnOffNew = false;
            OnOffFamous = false;
            timeRangeString = getString(R.string.time_filter_all);
            // setChecked fires the toggling listeners, so the flags are reset again afterwards
            SetCheck();
            OnOffNew = false;
            OnOffFamous = false;
            timeText.setText(timeRangeString);
            SetClearButton();
        }

    }
    private void SetCheck(){
        switchNew.setChecked(OnOffNew);
        switchFamous.setChecked(OnOffFamous);
    }

    private void SetClearButton(){
        // Highlights the clear action whenever any condition differs from the default: either flag
        // on, or a label other than the all-times text.
        if (OnOffFamous  || OnOffNew || !getString(R.string.time_filter_all).equals(timeRangeString)){
            clearConditions.setTextColor(getResources().getColor(R.color.tab_selected_text));}
        else{clearConditions.setTextColor(getResources().getColor(R.color.light_grey));}
    }
}
