/*
 * Non-refreshable list fragment base that pairs ItemListFragment with a PinnedSectionListAdapter
 * and supplies the plain pinned-section layout.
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
public abstract class PinnedSectionItemListFragment<E> extends
        ItemListFragment<E, PinnedSectionListAdapter<E>> {

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.pinned_section_item_list, null);
    }

}
