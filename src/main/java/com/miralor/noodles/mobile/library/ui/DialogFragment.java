package com.miralor.noodles.mobile.library.ui;

import android.os.Bundle;
import android.view.View;

import com.github.kevinsawicki.wishlist.ViewFinder;

import roboguice.fragment.RoboFragment;

/**
 * Support fragment with RoboGuice injection and a view finder over its view
 */
public abstract class DialogFragment extends RoboFragment {

    /**
     * Finder over the fragment's view, set in onViewCreated
     */
    protected ViewFinder finder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        finder = new ViewFinder(view);
    }
}
