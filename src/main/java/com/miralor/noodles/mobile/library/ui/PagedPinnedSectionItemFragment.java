/*
 * Paged list fragment whose items go through a PinnedSectionListAdapter; it only swaps in the
 * refreshable pinned-section list layout.
 */
package com.miralor.noodles.mobile.library.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miralor.noodles.mobile.library.R;
import com.miralor.noodles.mobile.library.ui.adapter.PinnedSectionListAdapter;

public abstract class PagedPinnedSectionItemFragment<E> extends PagedItemFragment<E, PinnedSectionListAdapter<E>> {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.refreshable_pinned_section_item_list, null);
    }

}
