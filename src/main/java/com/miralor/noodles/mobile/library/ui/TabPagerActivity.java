/*
 * Hosts a ViewPager of fragments under a row of tabs and keeps both on the same position. onCreate
 * builds the adapter and one tab per page, then jumps to the page given by the EXTRA_POSITION
 * extra. Swiping selects the matching tab, and choosing a tab moves the pager and sets the action
 * bar title from tabTexts(). Menu creation and item clicks go to the fragment the adapter returns
 * for the current page.
 */
package com.miralor.noodles.mobile.library.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.miralor.noodles.mobile.library.R;
import com.miralor.noodles.mobile.library.ui.view.IconTextView;

public abstract class TabPagerActivity<V extends FragmentPagerAdapter> extends ApplicationActivity
    implements ViewPager.OnPageChangeListener, TabHost.TabContentFactory, TabHost.OnTabChangeListener {

    /**
     * Page index to open at start; when extras are present but this key is missing, page 0 is
     * used.
     */
    public static final String EXTRA_POSITION = "TabPagerActivity.position";
    protected V adapter;
    protected ViewPager pager;
    protected TabHost host;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pager_with_tabs);
        pager = (ViewPager) findViewById(R.id.vp_pages);
        pager.setOnPageChangeListener(this);
        host = (TabHost) findViewById(R.id.th_tabs);
        host.setup();
        host.setOnTabChangedListener(this);
        // Must run before updateCurrentItem, which needs the adapter and tabs in place.
        configTabPager();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            updateCurrentItem(intent.getExtras().getInt(EXTRA_POSITION, 0));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // onPageSelected invalidates the menu, so this runs again for each newly selected page.
        Fragment fragment = adapter.getItem(pager.getCurrentItem());
        if (fragment != null)
            fragment.onCreateOptionsMenu(menu, getMenuInflater());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button acts as back; other items go to the current fragment first and to the
        // superclass only if the fragment does not handle them.
        boolean result = true;
        if (android.R.id.home == item.getItemId())
            this.onBackPressed();
        else {
            Fragment fragment = adapter.getItem(pager.getCurrentItem());
            if (fragment == null || !fragment.onOptionsItemSelected(item))
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Configure the {@link #pager} and create the tabs via {@link #createAdapter()} and {@link
     * #createTabs()}
     */
    protected void configTabPager() {
        // The adapter guard makes repeated calls no-ops once the pager and tabs exist.
        if (adapter == null) {
            createPager();
            createTabs();
        }
    }

    /**
     * Create the pager adapter
     */
    private void createPager() {
        adapter = createAdapter();
        pager.setAdapter(adapter);
    }

    protected abstract V createAdapter();

    protected void createTabs() {
        // Existing tabs are removed before rebuilding, so calling this again does not add
        // duplicates.
        if (host.getTabWidget().getTabCount() > 0) {
            host.setCurrentTab(0);
            host.clearAllTabs();
        }
        // tabIconTexts() and tabTexts() are indexed by page position, so each must hold at least
        // getCount() entries.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec spec = host.newTabSpec("tab" + i);
            // Every tab returns the same tabcontent view from createTabContent; the pager, not the
            // TabHost, shows the page content.
            spec.setContent(this);
            View view = getLayoutInflater().inflate(R.layout.tab, null);
            IconTextView tabIcon = (IconTextView) view.findViewById(R.id.tv_icon);
            tabIcon.setText(tabIconTexts()[i]);
            TextView tabText = (TextView) view.findViewById(R.id.tv_tab);
            tabText.setText(tabTexts()[i]);
            spec.setIndicator(view);
            host.addTab(spec);
        }
    }

    /**
     * Provide a list of `IconFont`'s text.
     *
     * @return list of icon text `IconFont.XXXXX.getText()`
     */
    protected abstract String[] tabIconTexts();

    /**
     * Provide a list of tab text.
     *
     * @return list of tab text `getString(R.string.eg_tab1)`
     */
    protected abstract String[] tabTexts();

    @Override
    public View createTabContent(String tag) {
        return findViewById(android.R.id.tabcontent);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Setting the pager to the page it already shows, after a swipe, changes nothing, so the
        // tab and pager callbacks do not loop.
        updateCurrentItem(host.getCurrentTab());
    }

    private void updateCurrentItem(int newPosition) {
        // newPosition must be within tabTexts(); the title always follows the shown page.
        getSupportActionBar().setTitle(tabTexts()[newPosition]);
        pager.setCurrentItem(newPosition);
    }

    @Override
    public void onPageScrolled(int position, float v, int i2) {
        // Unused
    }

    @Override
    public void onPageSelected(int position) {
        // Rebuilds the options menu so it reflects the fragment of the new page.
        supportInvalidateOptionsMenu();
        host.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Unused
    }
}
