package com.miralor.noodles.mobile.library.ui;

import android.os.Bundle;

import com.github.kevinsawicki.wishlist.ViewFinder;

/**
 * Application activity with a view finder over its window
 */
public abstract class DialogFragmentActivity extends ApplicationActivity {

    /**
     * Finder over the activity's views
     */
    protected ViewFinder finder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finder = new ViewFinder(this);
    }
}
