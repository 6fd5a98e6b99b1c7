package com.miralor.noodles.mobile.library.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miralor.noodles.mobile.library.R;
import com.miralor.noodles.mobile.library.core.ThrowableLoader;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeUpdateable;
import com.miralor.noodles.mobile.library.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List of items loaded by a loader. The view must hold a ListView {@code @android:id/list}, a
 * TextView {@code @android:id/empty} and a ProgressBar {@code @id/pb_loading}; R.layout.item_list
 * is the default. The loader (loader id 0, from the subclass's onCreateLoader) starts when the
 * activity is created; its items go to the adapter and the list, the empty view or the progress
 * bar is shown. A {@link ThrowableLoader}'s exception is shown by {@link #showError}.
 *
 * @param <E> item type
 * @param <S> adapter type
 */
public abstract class ItemListFragment<E, S extends BaseAdapter & SingleTypeUpdateable>
        extends DialogFragment implements LoaderManager.LoaderCallbacks<List<E>> {

    /**
     * Items shown
     */
    protected List<E> items = Collections.emptyList();

    protected ListView listView;

    protected TextView emptyView;

    protected ProgressBar progressBar;

    /**
     * Is the list (or the empty view) shown rather than the progress bar?
     */
    private boolean listShown;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!items.isEmpty()) {
            setListShown(true, false);
        }
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick((ListView) parent, view, position, id);
            }
        });
        emptyView = (TextView) view.findViewById(android.R.id.empty);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);

        listView.setAdapter(new HeaderViewListAdapter(null, null, createAdapter(items)));
    }

    @Override
    public void onDestroyView() {
        listShown = false;
        emptyView = null;
        progressBar = null;
        listView = null;

        super.onDestroyView();
    }

    /**
     * Create the adapter to display the items
     */
    protected abstract S createAdapter(List<E> items);

    /**
     * Load the items again, keeping the list shown meanwhile
     */
    public void forceRefresh() {
        if (isUsable()) {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    /**
     * Drop the items and load them again behind the progress bar
     */
    public void refreshWithProgress() {
        items = new ArrayList<E>();
        setListShown(false, true);
        forceRefresh();
    }

    @Override
    public void onLoadFinished(Loader<List<E>> loader, List<E> items) {
        Exception exception = getException(loader);
        if (exception != null) {
            showError(exception, R.string.list_load_failed);
            showList();
            return;
        }

        this.items = items;
        getWrappedAdapter().setItems(items.toArray());
        showList();
    }

    @Override
    public void onLoaderReset(Loader<List<E>> loader) {
    }

    /**
     * Show the exception's message, or the default message when it has none
     */
    protected void showError(Exception e, int defaultMessage) {
        ToastUtils.show(getActivity(), e, defaultMessage);
    }

    private Exception getException(Loader<List<E>> loader) {
        if (loader instanceof ThrowableLoader) {
            return ((ThrowableLoader<List<E>>) loader).clearException();
        }
        return null;
    }

    private void showList() {
        setListShown(true, isResumed());
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Adapter of the list view, wrapping the one from {@link #createAdapter(List)}
     */
    public HeaderViewListAdapter getListAdapter() {
        return listView != null ? (HeaderViewListAdapter) listView.getAdapter() : null;
    }

    private S getWrappedAdapter() {
        return (S) getListAdapter().getWrappedAdapter();
    }

    /**
     * Show the list (or the empty view when there are no items) or the progress bar
     *
     * @param shown   list shown rather than the progress bar
     * @param animate fade the shown view in
     * @return this fragment
     */
    public ItemListFragment<E, S> setListShown(final boolean shown, final boolean animate) {
        if (!isUsable()) {
            return this;
        }

        if (shown == listShown) {
            if (shown) {
                if (items.isEmpty()) {
                    hide(listView);
                    show(emptyView);
                } else {
                    hide(emptyView);
                    show(listView);
                }
            }
            return this;
        }

        listShown = shown;

        if (shown) {
            hide(progressBar);
            if (!items.isEmpty()) {
                hide(emptyView);
                fadeIn(listView, animate);
                show(listView);
            } else {
                hide(listView);
                fadeIn(emptyView, animate);
                show(emptyView);
            }
        } else {
            hide(emptyView);
            hide(listView);
            fadeIn(progressBar, animate);
            show(progressBar);
        }
        return this;
    }

    private void fadeIn(View view, boolean animate) {
        if (view != null) {
            if (animate) {
                view.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_in));
            } else {
                view.clearAnimation();
            }
        }
    }

    private void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Callback when a list view item is clicked
     */
    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    /**
     * Is this fragment attached to an activity?
     */
    protected boolean isUsable() {
        return getActivity() != null;
    }
}
