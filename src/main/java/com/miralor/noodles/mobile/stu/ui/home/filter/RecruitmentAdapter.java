/*
 * Adapter for the recruitment city picker with two kinds of row. A single TYPE_HOT row holds a
 * whole collection of hot cities and renders it as a grid, and each TYPE_SORT row shows one city
 * name. getChildLayoutId and getChildViewIds give each type its layout and the view ids that
 * update reaches through updater by index 0. Taps inside the hot grid are forwarded to whatever
 * OnItemClickListener setOnItemClickListener stored.
 */
package com.miralor.noodles.mobile.stu.ui.home.filter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.github.kevinsawicki.wishlist.MultiTypeAdapter;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeAdapter;
import com.miralor.noodles.mobile.library.ui.view.AutoHeightGridView;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.home.SortModel;

import java.util.Collection;

/**
 * 热门城市网格与城市列表adapter
 */
public class RecruitmentAdapter extends MultiTypeAdapter {
    /**
     * These values are used as view types, so they must stay within 0 to getViewTypeCount() - 1.
     */
    protected static final int TYPE_HOT = 0;
    protected static final int TYPE_SORT = 1;

    private Activity mActivity;
    private RecruitmentAdapter.OnItemClickListener mListener;

    public RecruitmentAdapter(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    protected int getChildLayoutId(int viewType) {
        return TYPE_HOT == viewType ? R.layout.layout_auto_height_grid_view : TYPE_SORT == viewType ? R.layout.address_list_item : 0;
    }

    protected int[] getChildViewIds(int viewType) {
        return TYPE_HOT == viewType ? new int[]{R.id.grid_view} : TYPE_SORT == viewType ? new int[]{android.R.id.text1} : new int[0];
    }


    /**
     * Must match the number of TYPE_ constants that getChildLayoutId and getChildViewIds handle.
     */
    public int getViewTypeCount() {
        return 2;
    }

    protected void update(int position, Object item, int viewType) {
        if (viewType == TYPE_HOT) {
            // A new grid adapter is built on every bind and fed the collection stored as this
            // row's item. The click handler reads mListener at tap time, so a listener set after
            // binding still receives clicks. The position it passes on is the index inside the
            // grid, not inside this list.
            SingleTypeAdapter hotGridAdapter = new HotGridAdapter(mActivity);
            hotGridAdapter.setItems((Collection) item);
            AutoHeightGridView gridView = updater.view(0);
            gridView.setAdapter(hotGridAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    if (mListener != null) {
                        mListener.onItemClick(parent, view, position, id);
                    }
                }
            });
        } else if (TYPE_SORT == viewType) {
            updater.textView(0).setText(((SortModel) item).getName());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position,
                         long id);
    }

    /**
     * Shows each hot SortModel's name in text1 of a grid cell, using layout_grid_view_item.
     */
    class HotGridAdapter extends SingleTypeAdapter<SortModel> {

        public HotGridAdapter(Activity activity) {
            super(activity, R.layout.layout_grid_view_item);
        }

        @Override
        protected int[] getChildViewIds() {
            return new int[]{android.R.id.text1};
        }

        @Override
        protected void update(int position, SortModel item) {
            updater.textView(0).setText(item.getName());
        }
    }
}
