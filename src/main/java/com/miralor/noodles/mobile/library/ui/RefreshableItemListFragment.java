package com.miralor.noodles.mobile.library.ui;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miralor.noodles.mobile.library.R;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeUpdateable;

import java.util.List;

/**
 * Item list that reloads when pulled down. The view holds, beside the ids of
 * {@link ItemListFragment}, a SwipeRefreshLayout {@code @id/swipe_refresh_layout} around the list;
 * R.layout.refreshable_item_list is the default. A pull calls {@link #forceRefresh()} and the
 * spinner stops when the load finishes.
 *
 * @param <E> item type
 * @param <S> adapter type
 */
public abstract class RefreshableItemListFragment<E, S extends BaseAdapter & SingleTypeUpdateable>
        extends ItemListFragment<E, S> {

    protected SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.refreshable_item_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                forceRefresh();
            }
        });
    }

    @Override
    public void onDestroyView() {
        swipeRefreshLayout = null;
        super.onDestroyView();
    }

    @Override
    public void onLoadFinished(Loader<List<E>> loader, List<E> items) {
        super.onLoadFinished(loader, items);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
