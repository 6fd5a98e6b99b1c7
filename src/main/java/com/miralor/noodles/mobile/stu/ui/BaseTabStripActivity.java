/*
 * Activity base that shows fragments supplied by a subclass as swipeable pages under a tab strip.
 * onCreate builds the adapter and fills it from getFragmentItems. It then attaches the adapter to
 * the ViewPager and the pager to the strip, in that order, because the strip reads its tab count
 * and titles from the pager's adapter when attached. Each TabInfo pairs a fragment that is already
 * built with its tab title.
 */
package com.miralor.noodles.mobile.stu.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.miralor.noodles.mobile.library.ui.ApplicationActivity;
import com.miralor.noodles.mobile.library.ui.TabInfo;
import com.miralor.noodles.mobile.stu.R;

public abstract class BaseTabStripActivity extends ApplicationActivity {

    private PagerSlidingTabStrip mPagerTabStrip;
    private ViewPager mViewPager;

    protected SimplePagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_base_tab_strip);
        mPagerTabStrip = (PagerSlidingTabStrip)findViewById(R.id.pager_tab_strip);
        mViewPager = (ViewPager)findViewById(R.id.pager);
        mPagerAdapter = new SimplePagerAdapter(getSupportFragmentManager());
        setTabs();
        mViewPager.setAdapter(mPagerAdapter);
        mPagerTabStrip.setViewPager(mViewPager);
    }

    private void setTabs() {
        if (mPagerAdapter != null) {
            mPagerAdapter.setItems(getFragmentItems());
        }
    }

    /**
     * Called once from onCreate, before the pager is attached; returning null gives an empty
     * pager.
     */
    protected abstract TabInfo[] getFragmentItems();

    class SimplePagerAdapter extends FragmentPagerAdapter {

        private final TabInfo[] EMPTY = {};
        private TabInfo[] mTabs = EMPTY;

        public SimplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The null check never triggers, because setItems replaces null with EMPTY; position
            // must lie between 0 and getCount() - 1.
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

        public void setItems(TabInfo[] tabs){
            if(tabs != null) {
                mTabs = tabs;

            } else {
                // Null becomes the empty array, so getCount and getPageTitle can read mTabs
                // without null checks.
                mTabs = EMPTY;
            }
            notifyDataSetChanged();
        }
    }
}
