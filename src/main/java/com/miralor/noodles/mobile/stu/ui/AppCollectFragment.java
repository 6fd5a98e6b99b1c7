/*
 * Abstract paged list of collected items shown through an adapter with pinned section headers;
 * subclasses supply the item type and loading.
 */
package com.miralor.noodles.mobile.stu.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miralor.noodles.mobile.library.ui.PagedItemFragment;
import com.miralor.noodles.mobile.library.ui.adapter.PinnedSectionListAdapter;
import com.miralor.noodles.mobile.stu.R;

/**
 * 我的收藏
 */
public abstract class AppCollectFragment<E> extends PagedItemFragment<E, PinnedSectionListAdapter<E>> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the collection layout without a parent, so the container's layout params are
        // not applied to its root.
        return inflater.inflate(R.layout.recruitment_collect, null);
    }
}
