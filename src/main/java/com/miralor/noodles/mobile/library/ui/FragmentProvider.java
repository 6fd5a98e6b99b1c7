package com.miralor.noodles.mobile.library.ui;

import android.support.v4.app.Fragment;

/**
 * Strategy interface for providing a fragment
 */
public interface FragmentProvider {

    /**
     * Get selected fragment
     *
     * @return fragment
     */
    public Fragment getSelected();
}
