package com.miralor.noodles.mobile.library.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.miralor.noodles.mobile.library.R;

/**
 * Fragment with a ViewPager under a row of tabs kept on the same position, like
 * {@link TabPagerActivity}. {@link #configureTabPager()}, called by the subclass once the view
 * exists, sets the adapter from {@link #createAdapter()} and makes one tab per page with the
 * icon font text of {@link #getIcon(int)} and the adapter's page title.
 *
 * @param <V> adapter type
 */
public abstract class TabPagerFragment<V extends PagerAdapter> extends ApplicationFragment
        implements ViewPager.OnPageChangeListener, TabHost.TabContentFactory,
        TabHost.OnTabChangeListener {

    protected V adapter;

    protected ViewPager pager;

    private TabHost host;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pager_with_tabs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pager = (ViewPager) view.findViewById(R.id.vp_pages);
        pager.setOnPageChangeListener(this);
        host = (TabHost) view.findViewById(R.id.th_tabs);
        host.setup();
        host.setOnTabChangedListener(this);
    }

    /**
     * Create the pager adapter
     */
    protected abstract V createAdapter();

    /**
     * Icon font text of the tab at the position
     *
     * @return text, or null for no icon
     */
    protected String getIcon(int position) {
        return null;
    }

    /**
     * Set the adapter and create the tabs, once per view
     */
    protected void configureTabPager() {
        if (pager.getAdapter() != null) {
            return;
        }
        adapter = createAdapter();
        pager.setAdapter(adapter);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec spec = host.newTabSpec("tab" + i);
            // The pager, not the tab host, shows the page content
            spec.setContent(this);
            View view = inflater.inflate(R.layout.tab, null);
            ((TextView) view.findViewById(R.id.tv_icon)).setText(getIcon(i));
            ((TextView) view.findViewById(R.id.tv_tab)).setText(adapter.getPageTitle(i));
            spec.setIndicator(view);
            host.addTab(spec);
        }
    }

    @Override
    public View createTabContent(String tag) {
        return host.getTabContentView();
    }

    @Override
    public void onTabChanged(String tabId) {
        pager.setCurrentItem(host.getCurrentTab());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        host.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
