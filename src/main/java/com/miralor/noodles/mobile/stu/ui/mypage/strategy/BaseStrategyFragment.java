/*
 * Shows one paged, pull-to-refresh list of strategy articles for a single tab, and sends the tab
 * name stored in the fragment arguments to the server as the query filter. The pager built in
 * createPager fetches pages through the injected StrategyInfoOperations, and StrategyEntryAdapter
 * renders each row. A row click opens the article URL in StrategyViewActivity. onScroll keeps the
 * swipe-refresh gesture disabled unless the list sits exactly at its top.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.strategy;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.StrategyInfo;
import com.miralor.noodles.data.api.core.PageIterator;
import com.miralor.noodles.mobile.library.core.ResourcePager;
import com.miralor.noodles.mobile.library.ui.PagedItemFragment;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeAdapter;
import com.miralor.noodles.mobile.stu.R;

import java.util.List;

import org.springframework.social.noodles.api.StrategyInfoOperations;

public class BaseStrategyFragment extends PagedItemFragment<StrategyInfo, SingleTypeAdapter<StrategyInfo>>
        implements AdapterView.OnItemClickListener {

    private static final String TAB_NAME = "tab_name";

    @Inject
    StrategyInfoOperations mStrategyInfoOperations;

    /**
     * Stores the tab name in the argument bundle so it survives fragment re-creation;
     * createIterator reads it back on each page request.
     */
    public static BaseStrategyFragment newInstance(String tabName) {
        BaseStrategyFragment fragment = new BaseStrategyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAB_NAME, tabName);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView.setText(R.string.default_empty);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_not_found);
        // setCompoundDrawables draws nothing without explicit bounds, so the icon is sized to its
        // minimum dimensions and placed above the empty-state text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        emptyView.setCompoundDrawables(null, drawable, null, null);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected SingleTypeAdapter<StrategyInfo> createAdapter(List<StrategyInfo> items) {
        return new StrategyEntryAdapter(getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Opens the item's web URL in a new StrategyViewActivity, then asks the wrapped adapter to
        // redraw the list.
        StrategyInfo info = items.get(position);
        StrategyViewActivity.startActivity(getActivity(), info.getHtmlUrlWeb());
        items.set(position, info);
        ((SingleTypeAdapter) getListAdapter().getWrappedAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Only allow pull-to-refresh when the list is scrolled fully to the top
        if (view.getFirstVisiblePosition() == 0) {
            int[] listLocation = new int[2];
            int[] itemLocation = new int[2];
            view.getLocationOnScreen(listLocation);
            if (view.getChildAt(0) != null) {
                view.getChildAt(0).getLocationOnScreen(itemLocation);
                // Compares screen y coordinates: the first child's top equals the list's top only
                // when the list is fully scrolled up, so a partly hidden first row disables
                // refresh. With no child view, the refresh state is left as it was.
                if (listLocation[1] == itemLocation[1]) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    protected ResourcePager<StrategyInfo> createPager() {
        return new ResourcePager<StrategyInfo>() {

            @Override
            protected Object getId(StrategyInfo resource) {
                return resource.getId();
            }

            @Override
            public PageIterator<StrategyInfo> createIterator(int page, int size) {
                // Page number and size come from the pager. The third argument is the tab title
                // string given to newInstance, so, for example, the prepare tab queries with its
                // localized title.
                return mStrategyInfoOperations.
                        getStrategyPageInfos(page, size, getArguments().getString(TAB_NAME));
            }
        };
    }
}
