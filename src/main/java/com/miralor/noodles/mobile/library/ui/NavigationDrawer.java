package com.miralor.noodles.mobile.library.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Interface used with {@link NavigationDrawerSetup} for configuring a
 * DrawerLayout based navigation drawer
 */
public interface NavigationDrawer {

    /**
     * Get activity the drawer is for
     *
     * @return activity
     */
    public Activity getActivity();

    /**
     * Get the fragment being displayed after the drawer is created
     *
     * @return detail fragment
     */
    public Fragment createContent();

    /**
     * Get the fragment to be displayed within the drawer container
     *
     * @return drawer fragment
     */
    public Fragment createDrawer();
}
