/*
 * Shows a paged list of recruitment talks grouped under date headers, and lets the user narrow it
 * by college, industry, city and a set of conditions (new, famous, time range). All query state
 * lives in one inner Filter object. Popup clicks, the city picker result and the conditions screen
 * result update that object and call refreshWithProgress. The pager's createIterator then reads
 * the object to build the query map for each page. Two loader tasks fill the college and industry
 * drop-down popups from account data, each list starting with an "all" entry whose id is 0. City
 * and condition settings are read from and written to shared preferences.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.College;
import com.miralor.noodles.data.api.Industry;
import com.miralor.noodles.data.api.RecruitmentInfoXd;
import com.miralor.noodles.data.api.core.PageIterator;
import com.miralor.noodles.mobile.library.account.AuthenticatedUserTask;
import com.miralor.noodles.mobile.library.core.ResourcePager;
import com.miralor.noodles.mobile.library.persistence.AccountDataManager;
import com.miralor.noodles.mobile.library.ui.adapter.PinnedSectionListAdapter;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeAdapter;
import com.miralor.noodles.mobile.library.ui.view.TagStrip;
import com.miralor.noodles.mobile.library.util.PreferenceUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.AppPagedPinnedSectionItemFragment;
import com.miralor.noodles.mobile.stu.ui.home.AddressMasterActivity;
import com.miralor.noodles.mobile.stu.ui.view.ArrowTagStrip;
import com.miralor.noodles.mobile.stu.ui.view.ListDropDownPopup;
import com.mobsandgeeks.adapters.Sectionizer;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.social.noodles.api.CollegeOperations;
import org.springframework.social.noodles.api.RecruitmentInfoOperations;

import roboguice.inject.InjectView;

public class RecruitmentInfosFragment extends AppPagedPinnedSectionItemFragment<RecruitmentInfoXd>
        implements PopupWindow.OnDismissListener, ListDropDownPopup.OnItemClickListener<College>, TagStrip.TabPositionListener {
    /**
     * A college's is_crawled value must equal this for the college to appear in the college popup.
     */
    private static final int CITY_BE_CRAWLED=1;
    /**
     * Used when no city id is stored (stored value 0) and when no city name has been saved yet.
     */
    public static final int DEFAULT_CITY_ID = 83;
    /**
     * Pattern shared by the date-range query values and the section header titles.
     */
    private static final String FORMAT_DATE_FORMAT = "yyyy-MM-dd";
    private static final String TAG = RecruitmentInfosFragment.class.getSimpleName();
    /**
     * The three fields below are loaded from the "settings" preferences by setFilter and read only
     * there.
     */
    private String TimeRangeString;
    private Boolean BrowseFamous;
    private Boolean BrowseNew;
    /**
     * Assigned in onCreateOptionsMenu, so it is null until the menu is built; onActivityResult
     * checks for that.
     */
    private TextView locationBtn;
    /**
     * Shared between the UI callbacks that write it and the pager that reads it on every page
     * request.
     */
    private final Filter filter=new Filter();
    /**
     * Both task references are kept so onDetach can cancel any task still pending.
     */
    private CollegeLoaderTask collegeLoaderTask;
    private IndustryLoaderTask industryLoaderTask;
    @Inject
    AccountDataManager accountDataManager;
    @InjectView(R.id.arrow_tag_strip)private ArrowTagStrip mArrowTagStrip;
    ListDropDownPopup<College> mCollegePopup;
    ListDropDownPopup<Industry> mIndustryPopup;
    @Inject private CollegeOperations collegeOperations;
    @Inject RecruitmentInfoOperations recruitmentInfoOperations;
    /**
     * Kept so onListItemClick can turn a list position, which counts section headers, into an
     * index into items.
     */
    private PinnedSectionListAdapter<RecruitmentInfoXd> pinnedSectionListAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCollegePopup = new ListDropDownPopup<College>(activity);
        mCollegePopup.setAdapter(new CollegeAdapter(activity));
        mCollegePopup.setOnDismissListener(this);
        mIndustryPopup = new ListDropDownPopup<Industry>(activity);
        mIndustryPopup.setAdapter(new IndustryAdapter(activity));
        mIndustryPopup.setOnDismissListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // An id of 0 means no restriction: createIterator leaves out college_id and industry for
        // 0. The city comes from preferences, falling back to 83.
        filter.collegeId=0;
        filter.industryId=0;
        filter.cityId=getCurrentCityId();
        // Fills isNew, isFamous and the date range from saved settings, so every Filter field is
        // set before the pager first unboxes them.
        setFilter();
        college_choice();
        industry_choice();
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tab positions are 0 college, 1 industry, 2 conditions, matching onTab and the
        // setItemText calls.
        mArrowTagStrip.setTags(getActivity().getResources().getStringArray(R.array.recruitment_info_tags));
        mArrowTagStrip.setPositionListener(this);
        mCollegePopup.setOnItemClickListener(this);
        // Picking the "all" entry sets industryId to 0, which drops the industry key from the
        // query.
        mIndustryPopup.setOnItemClickListener(new ListDropDownPopup.OnItemClickListener<Industry>() {
            @Override
            public void onItemClick(int position, Industry item) {
                mIndustryPopup.dismiss();
                filter.industryId = item.getId();
                mArrowTagStrip.setItemText(1, item.getName());
                refreshWithProgress();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.recruitment_menu, menu);
        MenuItem locationSelItem=menu.findItem(R.id.location_sel);
        LinearLayout actionView = (LinearLayout) MenuItemCompat.getActionView(locationSelItem);
        locationBtn = (TextView) actionView.findViewById(R.id.home_ab_btn_address);
        // getCurrentCity may save the default city name and id into preferences the first time it
        // runs.
        locationBtn.setText(getCurrentCity());
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.setRecruitLastCityId(getActivity(), filter.cityId);
                Intent intent = new Intent(getActivity(), AddressMasterActivity.class);
                intent.putExtra("action", 3);
                startActivityForResult(intent,0);
            }
        });
    }

    public void onPrepareOptionsMenu(android.view.Menu menu){
        super.onPrepareOptionsMenu(menu);
        // Reads the recruit city from PreferenceUtils, a different source from the address
        // preference used by getCurrentCity when the menu was created.
        locationBtn.setText(PreferenceUtils.getRecruitCity(getActivity()));
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the city picker. Nothing happens unless the saved name is non-empty and the
        // saved id differs from the id stored just before the picker opened, so picking the same
        // city again changes nothing.
        if(requestCode==0&&resultCode== Activity.RESULT_OK){
            String cityName = PreferenceUtils.getRecruitCity(getActivity());
            Integer cityId = PreferenceUtils.getRecruitCityId(getActivity());
            int lastCityId=PreferenceUtils.getRecruitLastCityId(getActivity());
            if(!TextUtils.isEmpty(cityName)&&cityId!=lastCityId){
                PreferenceUtils.setRecruitCity(getActivity(), cityName);
                PreferenceUtils.setRecruitCityId(getActivity(), cityId);
                // A new city invalidates the chosen college, so it is reset to 0.
                filter.cityId = cityId;
                filter.collegeId=0;
                // Labels and popup reloads are only touched when the menu exists and the fragment
                // is attached. Tab 0 and tab 2 labels are reset, while tab 1 and industryId keep
                // their values.
                if(locationBtn!=null&&isAdded()){
                    locationBtn.setText(cityName);
                    mArrowTagStrip.setItemText(0, getActivity().getString(R.string.recruitment_info_total_colleges));
                    mArrowTagStrip.setItemText(2, getActivity().getString(R.string.recruitment_info_total_dates));
                    college_choice();
                    industry_choice();
                }
                // The list reloads with the new city even when the UI update above was skipped.
                refreshWithProgress();
            }
        }
        // Request 5 is the conditions screen opened from onTab. On OK, the saved settings are read
        // back into the filter and the list reloads; the tab 2 label is reset either way.
        if(requestCode==5){
            if(resultCode==Activity.RESULT_OK){
                setFilter();
                refreshWithProgress();
            }
            mArrowTagStrip.setItemText(2, getActivity().getString(R.string.recruitment_info_total_dates));
        }
    }

    /**
     *更新已存在的筛选条件
     */
    private void setFilter(){
        // Mode 0 opens the "settings" file privately. The defaults are both switches off and the
        // "all" time range. The booleans become 1/0 because createIterator sends "new" and
        // "famous" only when the value is 1.
        SharedPreferences settings = getActivity().getSharedPreferences("settings", 0);
        BrowseNew = settings.getBoolean("OnOffNew", false);
        BrowseFamous = settings.getBoolean("OnOffFamous", false);
        TimeRangeString = settings.getString("timeRangeString", getString(R.string.time_filter_all));
        if(BrowseNew){
            filter.isNew=1;
        }else {
            filter.isNew=0;
        }
        if(BrowseFamous){
            filter.isFamous=1;
        } else {
            filter.isFamous=0;
        }
        // The saved string is matched against the current localized labels. A string that matches
        // none of them leaves the earlier start and end dates unchanged.
        setFilterTime(TimeRangeString);
    }

    /**
     * "All" clears both dates, so createIterator sends no date_range. The other labels map to
     * inclusive day spans from today: today 0, three days 2, one week 6, one month 29, six months
     * 181.
     */
    private void setFilterTime(String TimeRangeString) {
        if (TimeRangeString.equals(getString(R.string.time_filter_all))) {
            filter.startDate = null;
            filter.endDate = null;
        }else if (TimeRangeString.equals(getString(R.string.time_filter_today))) {
            getDateStr(0);
        }else if (TimeRangeString.equals(getString(R.string.time_filter_three_day))) {
            getDateStr(2);
        }else if (TimeRangeString.equals(getString(R.string.time_filter_weekend))) {
            // Weekend case: step back to Monday (Calendar value 2), then add 5 for Saturday as the
            // start and 1 more for Sunday as the end. Calendar numbers Sunday 1, so on a Sunday it
            // walks back 6 days and the range becomes yesterday through today. On a Wednesday it
            // walks back 2 days, giving the coming Saturday and Sunday.
            Calendar calendar = Calendar.getInstance();
            while (calendar.get(Calendar.DAY_OF_WEEK) != 2) {
                calendar.add(Calendar.DAY_OF_WEEK, -1);
            }
            calendar.add(Calendar.DAY_OF_MONTH, 5);
            filter.startDate = new SimpleDateFormat(FORMAT_DATE_FORMAT).format(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            filter.endDate =new SimpleDateFormat(FORMAT_DATE_FORMAT).format(calendar.getTime());
        } else if (TimeRangeString.equals(getString(R.string.time_filter_one_week))) {
            getDateStr(6);
        } else if (TimeRangeString.equals(getString(R.string.time_filter_one_month))) {
            getDateStr(29);
        }else if (TimeRangeString.equals(getString(R.string.time_filter_six_month))) {
            getDateStr(181);
        }
    }
    /**
     * 设置时间范围,供"时间范围"选项"设置时间范围(起,至日期)"使用
     * 在相关函数中设置相应的条件
     * @param dayAddNum 描述距live日期的天数,如当天为0,当天及后一天为1,其余以此类推
     */
    private void getDateStr(int dayAddNum) { // start date to end date
        // The start is today and the end is today plus dayAddNum days, both formatted yyyy-MM-dd.
        // With 0, start and end are the same day; with 2, the end is the day after tomorrow.
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE_FORMAT);
        Date today = new Date();
        Date nextDay = today;
        for (int i = 0; i < dayAddNum; ++i) {
            // 24*60*60*1000 is 86,400,000 milliseconds, which fits in an int, so the product does
            // not overflow before it is added to the long time.
            nextDay = new Date(nextDay.getTime() + 24 * 60 * 60 * 1000);
            //add one day for each iteration
        }
        filter.startDate = sdf.format(today);
        filter.endDate = sdf.format(nextDay);
    }

    @Override
    public void onDetach(){
        // Asks any pending loader to cancel. Both run and onSuccess check isCancelled and return
        // early.
        super.onDetach();
        if (collegeLoaderTask != null && !collegeLoaderTask.isCancelled()) {
            collegeLoaderTask.cancel(true);
        }
        if(industryLoaderTask!=null&&!industryLoaderTask.isCancelled())
            industryLoaderTask.cancel(true);
    }

    @Override
    protected ResourcePager<RecruitmentInfoXd> createPager() {
        // getId gives the pager each talk's id as its key.
        return new ResourcePager<RecruitmentInfoXd>() {
            @Override
            protected Object getId(RecruitmentInfoXd resource) {
                return resource.getId();
            }

            // The parameter map is rebuilt for every page, so changes to the filter apply from the
            // next refresh. City is always sent; the other keys only when set. For example, city
            // 83, industry 5, "new" on and a date range give city=83, industry=5, new=1 and
            // date_range as "start|end".
            public PageIterator<RecruitmentInfoXd> createIterator(final int page, final int size) {
                final Map<String, String> RecruitmentInfos = new HashMap<String, String>();
                RecruitmentInfos.put("city", Integer.toString(filter.cityId));
                if(filter.collegeId!=0){
                    RecruitmentInfos.put("college_id", Integer.toString(filter.collegeId));
                }
                if(filter.industryId!=0){
                    RecruitmentInfos.put("industry", Integer.toString(filter.industryId));
                }
                if(filter.isNew==1){
                    RecruitmentInfos.put("new", Integer.toString(filter.isNew));
                }
                if(filter.isFamous==1){
                    RecruitmentInfos.put("famous", Integer.toString(filter.isFamous));
                }
                // Only startDate is tested, because setFilterTime always sets or clears both dates
                // together.
                if(filter.startDate!=null) {
                    RecruitmentInfos.put("date_range", String.format("%s|%s",filter.startDate,filter.endDate));
                }
                return recruitmentInfoOperations.getRecruitmentInfos(page, size, RecruitmentInfos);
            }
        };
    }

    /**
     * Mutable query state. The Integer fields are unboxed when compared with ints in
     * createIterator, so onCreate and setFilter must have set them before the pager runs.
     */
    class Filter{
        private Integer cityId;
        private Integer industryId;
        private Integer isNew;
        private Integer isFamous;
        private String startDate;
        private String endDate;
        private Integer collegeId;
    }

    @Override
    protected PinnedSectionListAdapter<RecruitmentInfoXd> createAdapter(List<RecruitmentInfoXd> items) {
        RecruitmentInfoAdapter recruitmentInfoAdapter=new RecruitmentInfoAdapter(getActivity(),getActivity().getLayoutInflater(), R.layout.recruitment_info_item_list);
        pinnedSectionListAdapter = new PinnedSectionListAdapter<RecruitmentInfoXd>(getActivity(), recruitmentInfoAdapter, R.layout.pinned_section,R.id.pinned_section,new Sectionizer<RecruitmentInfoXd>() {
            @Override
            public String getSectionTitleForItem(RecruitmentInfoXd instance) {
                SimpleDateFormat sdf=new SimpleDateFormat(FORMAT_DATE_FORMAT);
                Calendar calendar=Calendar.getInstance();
                calendar.setTime(instance.getDate());
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so week-1 indexes 0–6; the
                // string array is read as Sunday-first with seven entries.
                int week=calendar.get(Calendar.DAY_OF_WEEK);
                String myWeek=getActivity().getResources().getStringArray(R.array.recruitment_info_pinned_week)[week-1];
                // The title is the yyyy-MM-dd date, three spaces, then the weekday name.
                return sdf.format(instance.getDate())+"   "+myWeek;
            }
        });
        return pinnedSectionListAdapter;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        MobclickAgent.onEvent(getActivity(), "NAE_ClickCareerTalk");
        if(items!=null&&items.size()>0) {
            int index = pinnedSectionListAdapter.getIndexForPosition(position);
            RecruitmentInfoXd recruitmentInfoXd = items.get(index);
            int recruitmentInfoId=recruitmentInfoXd.getId();
            int viewTimes = recruitmentInfoXd.getViewTimes();
            //一次点击访问次数加1
            viewTimes+=1;
            recruitmentInfoXd.setViewTimes(viewTimes);
            startActivity(CampusRecruitmentViewActivity.createIntent(recruitmentInfoId));
            // The list position is passed, not the item index, because updateView finds the row by
            // list position.
            updateView(position, viewTimes);
        }
    }

    private void setCurrentCity(String cityName){
        // getActivity is needed for the preferences, so nothing is saved while the fragment is
        // detached.
        if(isAdded()){
            SharedPreferences accountPreference = PreferenceUtils.getAddressPreference(getActivity());
            SharedPreferences.Editor editor = accountPreference.edit().
                    putString("current_address", cityName);
            PreferenceUtils.save(editor);
        }
    }

    /**
     * Returns null when the fragment is detached. On first use with no saved address it stores the
     * default city name and id 83, then returns that name.
     */
    private String getCurrentCity(){
        String currentCity=null;
        if(isAdded()){
            SharedPreferences accountPreference = PreferenceUtils.getAddressPreference(getActivity());
            currentCity= accountPreference.getString("current_address", null);
            if(currentCity==null){
                currentCity=getString(R.string.recruitment_info_default_city);
                setCurrentCity(currentCity);
                setCurrentCityId(DEFAULT_CITY_ID);
            }
        }
        return currentCity;
    }

    private void setCurrentCityId(Integer cityId){
        // Like setCurrentCity, it writes only while the fragment is attached.
        if(isAdded()){
            SharedPreferences accountPreference = PreferenceUtils.getAddressPreference(getActivity());
            SharedPreferences.Editor editor = accountPreference.edit().
                    putInt("current_address_id", cityId);
            PreferenceUtils.save(editor);
        }
    }

    private void updateView(int index, int viewTimes) {
        // The child index is the list position minus the first visible position; a row that is off
        // screen gives null, and nothing is redrawn.
        View v = listView.getChildAt(index -
                listView.getFirstVisiblePosition());
        if(v == null)
            return;
        String s;
        // Counts of 1000 or more are shown in whole thousands: 1534 shows as "1k" and 999 as
        // "999", each followed by "次".
        if(viewTimes/1000>0){
            s=viewTimes/1000+"k";
        }else
            s=""+viewTimes;
        TextView times = (TextView) v.findViewById(R.id.recruitment_info_amount_click);
        times.setText(s+"次");
    }

    private void college_choice(){
        collegeLoaderTask=new CollegeLoaderTask(getActivity());
        collegeLoaderTask.execute();
    }

    private void industry_choice(){
        industryLoaderTask=new IndustryLoaderTask(getActivity());
        industryLoaderTask.execute();
    }

    private Integer getCurrentCityId(){
        // A missing or 0 stored id falls back to 83. Unlike the other preference helpers, this one
        // has no isAdded check.
        SharedPreferences accountPreference = PreferenceUtils.getAddressPreference(getActivity());
        int cityId= accountPreference.getInt("current_address_id", 0);
        if (cityId == 0) {
            cityId = DEFAULT_CITY_ID;
        }
        return cityId;
    }

    /**
     * One-line rows using the platform's simple list layout, showing each college's name.
     */
    class CollegeAdapter extends SingleTypeAdapter<College> {

        public CollegeAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1);
        }

        @Override
        protected int[] getChildViewIds() {
            return new int[] { android.R.id.text1 };
        }

        @Override
        protected void update(int position, College item) {
            updater.textView(0).setText(item.getName());
        }
    }

    /**
     * Same single-text row as CollegeAdapter, showing each industry's name.
     */
    class IndustryAdapter extends SingleTypeAdapter<Industry> {

        public IndustryAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1);
        }

        @Override
        protected int[] getChildViewIds() {
            return new int[] { android.R.id.text1 };
        }

        @Override
        protected void update(int position, Industry item) {
            updater.textView(0).setText(item.getName());
        }
    }

    @Override
    public void onDismiss() {
        mArrowTagStrip.setAllItemNoChecked();
    }

    @Override
    public void onItemClick(int position, College item) {
        mCollegePopup.dismiss();
        filter.cityId = item.getCityId();
        filter.collegeId = item.getId();
        mArrowTagStrip.setItemText(0, item.getName());
        refreshWithProgress();
    }

    @Override
    public void onTab(int position) {
        if (!mArrowTagStrip.isItemChecked(position))
            switch (position) {
                case 0:
                    mCollegePopup.showAsDropDown(mArrowTagStrip);
                    break;
                case 1:
                    mIndustryPopup.showAsDropDown(mArrowTagStrip);
                    break;
                case 2:
                    Intent intent = new Intent(getActivity(), NewConditionsActivity.class);
                    startActivityForResult(intent, 5);
                    mArrowTagStrip.setItemChecked(2, true);
            }
    }

    /**
     * 此类也可以独立出来
     */
    private class CollegeLoaderTask extends AuthenticatedUserTask<List<College>>{

        protected CollegeLoaderTask(Context context) {
            super(context);
        }

        @Override
        protected List<College> run(Account account) throws Exception {
            if(this!=null&&isCancelled())
                return null;
            final List<College> cachedResult = accountDataManager.getColleges(false);
            return cachedResult;
        }

        @Override
        protected void onSuccess(List<College> cachedResult) throws Exception {
            // A null or empty result, or a cancelled task, leaves the popup unchanged and skips
            // super.onSuccess.
            if(cachedResult==null||cachedResult.size()==0)
                return;
            if(this!=null&&isCancelled())
                return;
            // The popup list starts with an "all colleges" entry (id 0, current city). It then
            // keeps only colleges in the current city whose is_crawled equals CITY_BE_CRAWLED.
            Collection<College> collection=new ArrayList<College>();
            int currentCity=getCurrentCityId();
            College allColleges=new College();
            allColleges.setCityId(currentCity);
            allColleges.setId(0);
            allColleges.setName(getString(R.string.recruitment_info_total_colleges));
            collection.add(allColleges);
            for(College oneCollege:cachedResult){
                int city_id=oneCollege.getCityId();
                int city_crawled=oneCollege.getIs_crawled();
                if(currentCity==city_id&&city_crawled==CITY_BE_CRAWLED)
                collection.add(oneCollege);
            }
            mCollegePopup.setItems(collection);
            // super.onSuccess runs only after the popup items are set.
            super.onSuccess(cachedResult);
        }
    }

    private class IndustryLoaderTask extends AuthenticatedUserTask<List<Industry>>{

        protected IndustryLoaderTask(Context context) {
            super(context);
        }

        @Override
        protected List<Industry> run(Account account) throws Exception {
            if(this!=null&&isCancelled())
                return null;
            final List<Industry> cachedResult = accountDataManager.getIndustries(false);
            return cachedResult;
        }

        @Override
        protected void onSuccess(List<Industry> cachedResult) throws Exception {
            // As in the college task, a null, empty or cancelled result leaves the popup
            // unchanged.
            if(cachedResult==null||cachedResult.size()==0)
                return;
            if(this!=null&&isCancelled())
                return;
            // An "all industries" entry with id 0 goes first, followed by every loaded industry
            // with no city filtering.
            List<Industry> collection=new ArrayList<Industry>();
            Industry allIndustries=new Industry();
            allIndustries.setId(0);
            allIndustries.setName(getString(R.string.recruitment_info_total_industries));
            collection.add(allIndustries);
            collection.addAll(cachedResult);
            mIndustryPopup.setItems(collection);
            super.onSuccess(cachedResult);
        }
    }
}
