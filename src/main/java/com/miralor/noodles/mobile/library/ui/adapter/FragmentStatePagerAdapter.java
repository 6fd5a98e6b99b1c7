package com.miralor.noodles.mobile.library.ui.adapter;

import android.support.v4.app.FragmentActivity;

/**
 * Support library FragmentStatePagerAdapter over the activity's fragment manager
 */
public abstract class FragmentStatePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    public FragmentStatePagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
    }
}
