package com.miralor.noodles.mobile.library.ui;

import android.support.v4.app.Fragment;

/**
 * A tab of a pager: the fragment it shows and its title
 */
public class TabInfo {

    private final Fragment mFragment;

    private final String mTitle;

    public TabInfo(Fragment fragment, String title) {
        mFragment = fragment;
        mTitle = title;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public String getTitle() {
        return mTitle;
    }
}
