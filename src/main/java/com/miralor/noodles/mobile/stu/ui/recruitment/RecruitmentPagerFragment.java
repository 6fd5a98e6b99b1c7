/*
 * Shows the recruitment channel as a tabbed pager whose pages come from a HomePagerAdapter. Once
 * the view exists, it turns on the up button and the custom view of the support action bar, then
 * has the base class set up the tab pager. The adapter is built with an arguments bundle that
 * holds the city id last saved through AddressUtils, and it is told to detach when the fragment
 * detaches.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.miralor.noodles.mobile.library.ui.TabPagerFragment;
import com.miralor.noodles.mobile.stu.ui.home.HomePagerAdapter;
import com.miralor.noodles.mobile.stu.ui.recruitment.common.AddressUtils;

/**
 * 用于展示招聘频道的页面
 */
public class RecruitmentPagerFragment extends TabPagerFragment<HomePagerAdapter> {
    /**
     * Bundle key under which createAdapter hands the city id to the adapter.
     */
    public static final String PARAM_CITY_ID = "city_id";
    private static final int DEFAULT_CITY_ID = 83;


    public static RecruitmentPagerFragment newInstance() {
        return new RecruitmentPagerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        // Hosts of other activity types skip the action bar setup but still get the tab pager
        // configured below.
        if (activity instanceof ActionBarActivity) {
            final ActionBar bar = ((ActionBarActivity) activity)
                    .getSupportActionBar();
            // Show the up button and the custom view.
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setDisplayShowCustomEnabled(true);
        }
        configureTabPager();
    }

    @Override
    protected HomePagerAdapter createAdapter() {
        // The arguments bundle carries the last chosen city id, or the default when none was chosen.
        HomePagerAdapter adapter = new HomePagerAdapter(getActivity());
        Bundle bundle = new Bundle();
        // Read when the adapter is created, so a city saved later through AddressUtils only shows
        // up in an adapter built after that.
        bundle.putInt(PARAM_CITY_ID, AddressUtils.getLastCityId(getActivity()));
        adapter.setArguments(bundle);
        return adapter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    protected String getIcon(int position) {
        String result;
        // Positions 0 and 1 get their own glyph strings; any other position uses the icon the base
        // class supplies.
        switch (position) {
            case 0:
                result = "\ue65a";
                break;
            case 1:
                result = "\ue65b";
                break;
            default:
                result = super.getIcon(position);
                break;
        }
        return result;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Passes the detach on to the adapter after the base class has handled it.
        adapter.detach();
    }
}
