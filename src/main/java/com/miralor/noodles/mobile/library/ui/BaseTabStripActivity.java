/*
 * Tabbed activity base: a ViewPager shows one fragment per TabInfo supplied by getFragmentItems,
 * and a PagerSlidingTabStrip draws the titles above it. onCreate must fill the adapter before
 * attaching it to the pager, and attach the pager before binding the strip, because the strip
 * reads titles through the pager's adapter.
 */
package com.miralor.noodles.mobile.library.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.miralor.noodles.mobile.library.R;

/**
 * 基础的activity，含有tab
 *
 */
public abstract class BaseTabStripActivity extends ApplicationActivity  {

    protected SimplePagerAdapter mPagerAdapter;

    private PagerSlidingTabStrip mPagerTabStrip;

    private ViewPager mViewPager;

    @Override
    protected void onCreate (final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_base_tab_strip);

        mPagerTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab_strip);

        mViewPager = (ViewPager)findViewById(R.id.pager);
        mPagerAdapter = new SimplePagerAdapter(getSupportFragmentManager());
        setTabs();

        mViewPager.setAdapter(mPagerAdapter);
        mPagerTabStrip.setViewPager(mViewPager);
    }

    protected abstract TabInfo[] getFragmentItems();

    /**
     * Set the tabs in your fragment
     */
    private void setTabs() {
        if (mPagerAdapter == null)
                return;
        mPagerAdapter.setItems(getFragmentItems());
    }

    /**
     * Basic pager adapter using tab instances
     */
    class SimplePagerAdapter extends FragmentPagerAdapter {

        /**
         * Used whenever setItems gets null, so getCount and getPageTitle always have an array to
         * read.
         */
        private final TabInfo[] EMPTY = new TabInfo[0];

        private TabInfo[] mTabs = EMPTY;

        /**
         * @param fm
         */
        public SimplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position,
            // so later setItems calls do not replace fragments already created.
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

        public void setItems(TabInfo[] items) {
            if (items != null)
                mTabs = items;
            else
                mTabs = EMPTY;
            // Tells the pager and its observers that the count and titles changed.
            notifyDataSetChanged();
        }
    }
}
