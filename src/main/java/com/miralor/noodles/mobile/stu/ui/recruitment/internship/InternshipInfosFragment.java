/*
 * Shows a paged list of internship items grouped under date headers and lets the user pick a city
 * that filters the query. The city id lives both in a Filter object and in preferences. The menu
 * button saves the current id as the "last" id and opens a city picker, and onActivityResult
 * compares the new preference id with it to decide whether to store it and refresh. The pager
 * reads filter.cityId each time it builds an iterator, and list clicks raise a local view counter
 * and patch the visible row directly.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.internship;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.InternshipInfoXd;
import com.miralor.noodles.data.api.core.PageIterator;
import com.miralor.noodles.mobile.library.core.ResourcePager;
import com.miralor.noodles.mobile.library.ui.adapter.PinnedSectionListAdapter;
import com.miralor.noodles.mobile.library.util.PreferenceUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.AppPagedPinnedSectionItemFragment;
import com.miralor.noodles.mobile.stu.ui.home.AddressMasterActivity;
import com.miralor.noodles.mobile.stu.ui.view.ArrowTagStrip;
import com.mobsandgeeks.adapters.Sectionizer;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.social.noodles.api.InternshipInfoOperations;

import roboguice.inject.InjectView;

public class InternshipInfosFragment extends AppPagedPinnedSectionItemFragment<InternshipInfoXd> {


    /**
     * This is the key in mFilterCondition that turns on the city query in createIterator.
     */
    private static final Integer FILTER_BY_CITY = 0x12;
    private final Filter filter;
    /**
     * createIterator builds an iterator only when this set holds FILTER_BY_CITY. onAttach always
     * adds it, and adding it again has no effect because it is a set.
     */
    private Set<Integer> mFilterCondition = new HashSet<Integer>();
    @Inject
    InternshipInfoOperations internshipInfoOperations;
    @InjectView(R.id.arrow_tag_strip)
    private ArrowTagStrip mArrowTagStrip;
    private TextView locationBtn;
    private PinnedSectionListAdapter<InternshipInfoXd> pinnedSectionListAdapter;


    public InternshipInfosFragment() {
        filter = new Filter();
    }

    @Override
    protected PinnedSectionListAdapter<InternshipInfoXd> createAdapter(List<InternshipInfoXd> items) {
        InternshipInfoAdapter internshipInfoAdapter = new InternshipInfoAdapter(getActivity().getLayoutInflater());
        // The section title is the publish date plus the weekday, and it is the header text for
        // each group.
        pinnedSectionListAdapter = new PinnedSectionListAdapter<InternshipInfoXd>(getActivity(), internshipInfoAdapter, R.layout.pinned_section, R.id.pinned_section, new Sectionizer<InternshipInfoXd>() {
            public String getSectionTitleForItem(final InternshipInfoXd instance) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(instance.getPublishTime());

                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so week - 1 indexes a
                // seven-entry array that must start at Sunday.
                int week = calendar.get(Calendar.DAY_OF_WEEK);
                String myWeek = getActivity().getResources().getStringArray(R.array.recruitment_info_pinned_week)[week - 1];  // myWeek = 星期三

                return sdf.format(instance.getPublishTime()) + "   " + myWeek;
            }


        });
        return pinnedSectionListAdapter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mFilterCondition.add(FILTER_BY_CITY);
    }

    // 更新浏览次数
    private void updateView(int index, int viewTimes) {
        // Child views exist only for rows on screen, so the list position is shifted by the first
        // visible position; a row scrolled off returns null and nothing is updated.
        View v = listView.getChildAt(index - listView.getFirstVisiblePosition());

        if (v != null) {
            String s = (viewTimes / 1000) > 0 ? viewTimes / 1000 + "k" : "" + viewTimes;
            TextView times = (TextView) v.findViewById(R.id.internship_info_amount_click);
            times.setText(s + "次");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the startActivityForResult call made from the location menu item.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {

            String cityName = PreferenceUtils.getInternCity(getActivity());
            Integer cityId = PreferenceUtils.getInternCityId(getActivity());
            int lastCityId = PreferenceUtils.getInternLastCityId(getActivity());

            // The new id is compared with the id saved when the picker opened, so the list
            // refreshes only when a different city was chosen.
            if (!TextUtils.isEmpty(cityName) && cityId != lastCityId) {
                PreferenceUtils.setInternCity(getActivity(), cityName);
                PreferenceUtils.setInternCityId(getActivity(), cityId);

                // The label and the filter change only when the menu view exists and the fragment
                // is attached; the refresh below runs either way.
                if (null != locationBtn && isAdded()) {
                    locationBtn.setText(cityName);
                    filter.cityId = cityId;
                    mFilterCondition.add(FILTER_BY_CITY);
                }
                refreshWithProgress();
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        MobclickAgent.onEvent(getActivity(), "NAE_ClickCareerTalk");
        if (items != null && items.size() > 0) {
            // The list position counts section headers, so it is mapped to an index into items.
            // updateView below still takes the raw position, because the visible child views
            // include the headers.
            int index = pinnedSectionListAdapter.getIndexForPosition(position);
            InternshipInfoXd internshipInfoXd = items.get(index);
            int internshipInfoXdId = internshipInfoXd.getId();
            // The count is raised only in memory, so the row shows the new value at once without a
            // reload.
            int viewTimes = internshipInfoXd.getFakeViewTimes() + 1;
            internshipInfoXd.setFakeViewTimes(viewTimes);

            startActivity(CampusInternshipViewActivity.createIntent(internshipInfoXdId));

            updateView(position, viewTimes);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is loaded before any page is requested, so the first query uses the stored city.
        filter.cityId = PreferenceUtils.getInternCityId(getActivity());
        // Without this, onCreateOptionsMenu, which creates the location button, would not be
        // called.
        setHasOptionsMenu(true);

    }

    @Override
    protected ResourcePager<InternshipInfoXd> createPager() {
        return new ResourcePager<InternshipInfoXd>() {

            @Override
            protected Object getId(InternshipInfoXd resource) {
                return resource.getId();
            }

            @Override
            public PageIterator<InternshipInfoXd> createIterator(int page, int size) {
                PageIterator<InternshipInfoXd> internshipInfoXdPager = null;
                // filter.cityId is read on every call, so a city change takes effect on the next
                // refresh; without the city condition this returns null.
                if (mFilterCondition.contains(FILTER_BY_CITY)) {
                    internshipInfoXdPager = internshipInfoOperations.getInternshipInfos(page, size, filter.cityId);
                }
                return internshipInfoXdPager;
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mArrowTagStrip.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.recruitment_menu, menu);

        MenuItem locationSelItem = menu.findItem(R.id.location_sel);

        LinearLayout actionView = (LinearLayout) MenuItemCompat.getActionView(locationSelItem);
        // locationBtn is assigned only here, so onActivityResult checks it for null and
        // onPrepareOptionsMenu depends on the menu having been created first.
        locationBtn = (TextView) actionView.findViewById(R.id.home_ab_btn_address);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current city is saved as the last id before the picker opens, so
                // onActivityResult has a value to compare against.
                PreferenceUtils.setInternLastCityId(getActivity(), filter.cityId);
                Intent intent = new Intent(getActivity(), AddressMasterActivity.class);
                intent.putExtra("action", 5);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The label is reloaded from preferences each time the menu is prepared.
        locationBtn.setText(PreferenceUtils.getInternCity(getActivity()));
    }

    /**
     * Holds the query parameters; only cityId is read or written here.
     */
    class Filter {
        private String startDate;
        private String endDate;
        private Integer collegeId;
        private Integer cityId;
    }
}
