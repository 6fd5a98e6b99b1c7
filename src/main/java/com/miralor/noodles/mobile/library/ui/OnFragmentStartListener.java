package com.miralor.noodles.mobile.library.ui;

import android.support.v4.app.Fragment;

/**
 * Listener to receive notice about fragment navigation
 */
public interface OnFragmentStartListener {

    /**
     * Event raised when a new fragment is started. A new fragment will be added to back stack by default.
     *
     * @param fragment The fragment being started
     */
    public void fragmentStart(Fragment fragment);

    /**
     * Event raised when a new fragment is started
     * @param fragment the fragment that is being started
     * @param addToBackStack whether the new fragment should be added to back stack
     */
    public void fragmentStart(Fragment fragment, boolean addToBackStack);

}
