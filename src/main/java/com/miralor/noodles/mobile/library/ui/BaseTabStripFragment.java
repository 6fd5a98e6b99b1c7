package com.miralor.noodles.mobile.library.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.miralor.noodles.mobile.library.R;

/**
 * Fragment showing the fragments of {@link #getFragmentItems()} as pages of a ViewPager under a
 * tab strip of their titles. The pages are child fragments of this one.
 */
public abstract class BaseTabStripFragment extends ApplicationFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_tab_strip, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        // The strip reads the titles from the pager's adapter, so the adapter is set first
        pager.setAdapter(new SimplePagerAdapter(getChildFragmentManager(), getFragmentItems()));
        ((PagerSlidingTabStrip) view.findViewById(R.id.pager_tab_strip)).setViewPager(pager);
    }

    /**
     * Tabs to show, in order
     */
    protected abstract TabInfo[] getFragmentItems();

    private static class SimplePagerAdapter extends FragmentPagerAdapter {

        private final TabInfo[] mTabs;

        SimplePagerAdapter(FragmentManager fm, TabInfo[] tabs) {
            super(fm);
            mTabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            return mTabs[position].getFragment();
        }

        @Override
        public int getCount() {
            return mTabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs[position].getTitle();
        }
    }
}
