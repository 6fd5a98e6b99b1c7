/*
 * Hosts three strategy tabs in a ViewPager with a PagerSlidingTabStrip, each tab a
 * BaseStrategyFragment whose title also serves as its query filter. onViewCreated builds the
 * SimplePagerAdapter on the child fragment manager and fills it through setTabs. It then attaches
 * the adapter to the pager and the pager to the strip, in that order.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.strategy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.miralor.noodles.mobile.library.ui.TabInfo;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.home.ToolBarUtil;

public class StrategyFragment extends Fragment {

    private PagerSlidingTabStrip mPagerTabStrip;

    private ViewPager mViewPager;

    protected SimplePagerAdapter mPagerAdapter;

    private TabInfo[] tabInfos;

    /**
     * Shared across all callers of newInstance, so every call after the first returns the same
     * fragment object.
     */
    private static StrategyFragment myInstance;

    public static StrategyFragment newInstance() {
        if (myInstance == null) {
            myInstance = new StrategyFragment();
        }
        return myInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_stategy, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ToolBarUtil.setTitleToolbar((ActionBarActivity) getActivity(), toolbar, getString(R.string.activity_strategy));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPagerTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tab_strip);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);

        mPagerAdapter = new SimplePagerAdapter(getChildFragmentManager());
        // Tabs are loaded before the adapter is attached, so the pager reads a count of three on
        // its first layout.
        setTabs();
        mViewPager.setAdapter(mPagerAdapter);
        // Must follow setAdapter, because the tab strip reads the pager's adapter for tab titles
        // and rejects a pager that has none.
        mPagerTabStrip.setViewPager(mViewPager);

    }

    /**
     * Creates new child fragments on every call; when the adapter does not yet exist, the tabs are
     * only kept in tabInfos.
     */
    private void setTabs() {
        String strategyPrepare = getString(R.string.strategy_prepare);
        String strategyExperience = getString(R.string.strategy_experience);
        String strategyGrow = getString(R.string.strategy_grow);
        tabInfos = new TabInfo[]{new TabInfo(BaseStrategyFragment.newInstance(strategyPrepare), strategyPrepare),
                new TabInfo(BaseStrategyFragment.newInstance(strategyExperience), strategyExperience),
                new TabInfo(BaseStrategyFragment.newInstance(strategyGrow), strategyGrow)};
        if (mPagerAdapter != null) {
            mPagerAdapter.setItems(tabInfos);
        }
    }

    class SimplePagerAdapter extends FragmentPagerAdapter {

        private final TabInfo[] EMPTY = new TabInfo[]{};

        /**
         * Starts as the empty array, so getCount returns 0 and the pager shows nothing until
         * setItems runs.
         */
        private TabInfo[] mTabs = EMPTY;

        public SimplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mTabs != null ? mTabs[position].getFragment() : null;
        }

        @Override
        public int getCount() {
            return mTabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs[position].getTitle();
        }

        /**
         * A null array resets to EMPTY rather than null, which keeps getCount and getPageTitle
         * from dereferencing null; notifyDataSetChanged makes the pager re-query the count.
         */
        public void setItems(TabInfo[] fragments) {
            if (fragments != null) {
                mTabs = fragments;
            } else {
                mTabs = EMPTY;
            }

            notifyDataSetChanged();
        }
    }

}
