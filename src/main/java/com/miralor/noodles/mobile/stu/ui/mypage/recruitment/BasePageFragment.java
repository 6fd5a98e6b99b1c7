/*
 * Base fragment for a paged, sectioned list screen whose server query is driven by a shared map of
 * URI variables, edited by a filter bar of arrow tabs, an industry drop-down and a "more" filter.
 * onAttach seeds the map with the current city id, onViewCreated builds the filter bar and popup
 * and then starts an industry load through refreshFilterBar, and each filter change rewrites map
 * entries before calling refreshWithProgress. Subclasses supply the row adapter, the sectionizer,
 * the tag labels, the popup contents and the pager that reads uriVariables.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.recruitment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.github.kevinsawicki.wishlist.TypeAdapter;
import com.miralor.noodles.data.api.Industry;
import com.miralor.noodles.mobile.library.ui.adapter.PinnedSectionListAdapter;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeAdapter;
import com.miralor.noodles.mobile.library.ui.view.TagStrip;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.AppPagedPinnedSectionItemFragment;
import com.miralor.noodles.mobile.stu.ui.home.SortModel;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.common.IndustryTask;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.common.MoreFilter;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.internal.CityUtils;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.view.BasePageView;
import com.miralor.noodles.mobile.stu.ui.view.ArrowTagStrip;
import com.miralor.noodles.mobile.stu.ui.view.ListDropDownPopup;
import com.mobsandgeeks.adapters.Sectionizer;
import com.umeng.analytics.MobclickAgent;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * Type parameter T is the list item type shared by the adapter, the sectionizer and the pager.
 */
public abstract class BasePageFragment<T> extends AppPagedPinnedSectionItemFragment<T> implements BasePageView,
        TagStrip.TabPositionListener, PopupWindow.OnDismissListener {

    public interface OnMenuChangedListener {

        void onMenuClick(int position);
    }

    public interface OnMoreConditionListener {

        void onMoreCondition(MoreFilter mf);
    }

    protected static final String KEY_CITY_ID = "city";

    /**
     * Both listeners stay null when the host activity does not implement them.
     */
    private OnMenuChangedListener mOnMenuChangedListener;
    private OnMoreConditionListener mOnMoreConditionListener;
    protected Industry mSelectedIndustry;

    /**
     * Query parameters sent with each page request; subclasses read this map when creating page
     * iterators.
     */
    protected Map<String, String> uriVariables = new HashMap<String, String>();

    @InjectView(R.id.arrow_tag_strip)
    protected ArrowTagStrip mArrowTagStrip;
    protected ListDropDownPopup<Industry> mIndustryPopup;
    /**
     * Last applied "more" filter, handed back out when the filter screen is reopened.
     */
    protected MoreFilter mMoreFilter = new MoreFilter();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The casts run in order, so if the first one fails, the menu listener is never assigned
        // even when the activity implements it; the failure is swallowed.
        try {
            mOnMoreConditionListener = (OnMoreConditionListener) activity;
            mOnMenuChangedListener = (OnMenuChangedListener) activity;
        } catch (Exception e) {
        }

        // Stored as a decimal string so it can go straight into the request variables.
        uriVariables.put(KEY_CITY_ID, "" + CityUtils.getCurrentCity(activity).getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Closing the popup before the state is saved keeps a shown window from outliving this
        // fragment state; it assumes onViewCreated already created the popup.
        dismissPopup();
        super.onSaveInstanceState(outState);
    }

    /**
     * dismiss popup
     */
    @Override
    public void dismissPopup() {
        // Requires initIndustryPopup to have run, because the popup is created there and not in a
        // constructor.
        if (mIndustryPopup.isShowing()) {
            mIndustryPopup.dismiss();
        }
    }

    @Override
    public void refreshDataBySelectedCity(SortModel sm) {
        // Clearing the whole map drops industry, date range and the new/famous flags, so a city
        // change starts from an unfiltered query holding only the new city id.
        synchronized (this) {
            uriVariables.clear();
            // Uses the same key as KEY_CITY_ID.
            uriVariables.put("city", Integer.toString(sm.getId()));
            mMoreFilter.clear();
            clearArrowItemChecked();// 清除已经选中的热点，行业等
            refreshWithProgress();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFilterBar(mArrowTagStrip);
        initIndustryPopup();
        mArrowTagStrip.setPositionListener(this);

        refreshFilterBar();
    }

    @Override
    protected PinnedSectionListAdapter<T> createAdapter(List<T> items) {
        return new PinnedSectionListAdapter<T>(getActivity(), getTypeAdapter(), R.layout.pinned_section,
                R.id.pinned_section, getSectionizer());
    }

    protected abstract TypeAdapter getTypeAdapter();

    protected abstract Sectionizer<T> getSectionizer();

    @Override
    public void refreshData(MoreFilter mf) {
        // The new and famous flags are always sent; the date range is sent only when the filter
        // reports it valid, and any earlier range is removed otherwise.
        uriVariables.put("new", mf.getNew().toString());
        uriVariables.put("famous", mf.getFamous().toString());
        if (mf.isDataRangeValidate()) {
            uriVariables.put("date_range", mf.getDateRange());
        } else {
            uriVariables.remove("date_range");
        }

        mMoreFilter = mf;
        refreshWithProgress();
    }

    @Override
    public boolean isItemChecked(int position) {
        return mArrowTagStrip.isItemChecked(position);
    }

    /**
     * Builds a section title of the date, three spaces and a localized weekday name. DAY_OF_WEEK
     * runs from 1 (Sunday) to 7, so a Sunday reads index 0 of the weekday array and a Saturday
     * reads index 6; the array needs seven entries in that order.
     */
    protected String generateTime(Timestamp timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(timestamp);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        String myWeek = getActivity().getResources().getStringArray(R.array.recruitment_info_pinned_week)[week - 1];
        return sdf.format(timestamp) + "   " + myWeek;
    }

    /**
     * Row adapter for drop-down popups: each row is the platform's one-line list item, and
     * subclasses fill its single text1 view in update.
     */
    abstract class BaseAdapter<T> extends SingleTypeAdapter<T> {

        public BaseAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1);
        }

        @Override
        protected int[] getChildViewIds() {
            return new int[] { android.R.id.text1 };
        }

    }

    @Override
    public void onDismiss() {
        // Any popup dismissal unchecks every strip tab, so the arrow that opened it returns to its
        // unchecked state.
        mArrowTagStrip.setAllItemNoChecked();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Records an analytics event for each row click; subclasses call this first, then open the
        // item.
        MobclickAgent.onEvent(getActivity(), "NAE_ClickCareerTalk");
    }

    @Override
    public void refreshFilterBar() {
        // filter bar refresh
        new IndustryTask(getActivity()) {
            @Override
            protected void notifyActivityTaskCompleted() {
                // When the host activity listens for industry results, the task's own notification
                // is used; otherwise the fragment feeds the loaded list into its own filter bar.
                if (BasePageFragment.this.getActivity() instanceof IndustryTask.OnIndustryFinishListener) {
                    super.notifyActivityTaskCompleted();
                } else {
                    updateFilterBarByIndustry((List) getItem());
                }
            }
        }.execute();
    }
}
