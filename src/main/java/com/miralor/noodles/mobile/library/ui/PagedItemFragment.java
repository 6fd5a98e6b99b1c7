package com.miralor.noodles.mobile.library.ui;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.miralor.noodles.mobile.library.core.ResourcePager;
import com.miralor.noodles.mobile.library.core.ThrowableLoader;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeUpdateable;

import java.util.List;

/**
 * Refreshable item list whose items come page by page from a {@link ResourcePager}. The first
 * page loads when the activity is created; scrolling to the last row loads the next page while
 * the pager has more; a pull or {@link #forceRefresh()} starts again at page 1.
 *
 * @param <E> item type
 * @param <S> adapter type
 */
public abstract class PagedItemFragment<E, S extends BaseAdapter & SingleTypeUpdateable>
        extends RefreshableItemListFragment<E, S> implements AbsListView.OnScrollListener {

    protected ResourcePager<E> pager;

    /**
     * Create the pager that loads the items
     */
    protected abstract ResourcePager<E> createPager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = createPager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnScrollListener(this);
    }

    @Override
    public Loader<List<E>> onCreateLoader(int id, Bundle args) {
        return new ThrowableLoader<List<E>>(getActivity(), items) {
            @Override
            public List<E> loadData() throws Exception {
                pager.next();
                return pager.getResources();
            }
        };
    }

    @Override
    public void forceRefresh() {
        pager.clear();
        super.forceRefresh();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (!isUsable() || !pager.hasMore() || getLoaderManager().hasRunningLoaders()) {
            return;
        }
        // The last row is on screen: load the next page
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
