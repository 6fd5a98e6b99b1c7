/*
 * Fragment base that inflates a layout with a ViewPager and, once the view exists, fills it with
 * the subclass's createPagerAdapter result and lets the subclass attach listeners through
 * setPageChangeListener.
 */
package com.miralor.noodles.mobile.library.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miralor.noodles.mobile.library.R;

import roboguice.fragment.RoboFragment;

public abstract class BaseViewPagerFragment extends RoboFragment {
    private static final String TAG = BaseViewPagerFragment.class.getSimpleName();

    private FragmentStatePagerAdapter viewPagerAdapter;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_view_pager, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = (ViewPager)view.findViewById(R.id.pager);
        viewPagerAdapter = createPagerAdapter();
        viewPager.setAdapter(viewPagerAdapter);

        setPageChangeListener(viewPager);
    }

    protected abstract FragmentStatePagerAdapter createPagerAdapter();

    /**
     * Empty by default; override to register page listeners once the adapter is set.
     */
    protected void setPageChangeListener(ViewPager viewPager) {
    }

    public void scrollNextPager() {
        // Moves to the page on the right; viewPager is only set in onViewCreated, so calling this
        // earlier throws NullPointerException.
        viewPager.arrowScroll(View.FOCUS_RIGHT);
    }

}
