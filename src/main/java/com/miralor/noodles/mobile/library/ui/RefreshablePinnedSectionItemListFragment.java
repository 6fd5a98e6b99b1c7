/*
 * Refreshable list fragment base using a PinnedSectionListAdapter, differing from its parent only
 * by inflating the refreshable pinned-section layout.
 */
package com.miralor.noodles.mobile.library.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miralor.noodles.mobile.library.R;
import com.miralor.noodles.mobile.library.ui.adapter.PinnedSectionListAdapter;

/**
 * Base fragment for showing a pinned section list
 *
 * @param <E>
 */
public abstract class RefreshablePinnedSectionItemListFragment<E> extends
        RefreshableItemListFragment<E, PinnedSectionListAdapter<E>> {

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // No parent is given, so the view is attached by the fragment manager after onCreateView
        // returns.
        return inflater.inflate(R.layout.refreshable_pinned_section_item_list, null);
    }

}
