/*
 * Shows a full-screen list popup whose rows come from a SingleTypeAdapter. A tap on the shadow
 * area dismisses the popup. A row tap forwards the position and adapter item to
 * OnItemClickListener, if one is set. setAdapter must be called before items can be set or shown.
 */
package com.miralor.noodles.mobile.stu.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeAdapter;
import com.miralor.noodles.mobile.stu.R;

import java.util.Collection;

public class ListDropDownPopup<T> extends DropDownPopup {
    private OnItemClickListener<T> mOnItemClickListener;
    private SingleTypeAdapter<T> mAdapter;
    /**
     * Assigned in initViews during the super constructor, so it has no initializer here.
     */
    private ListView listView;

    public ListDropDownPopup(Context context) {
        super(LayoutInflater.from(context).inflate(
                R.layout.college_choice, null));
    }

    @Override
    public void init() {

    }

    @Override
    public void initViews() {
        listView = (ListView) mContentView.findViewById(R.id.choice_college);
    }

    @Override
    public void initEvents() {
        findViewById(R.id.fl_shadow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Taps are dropped when no listener is set or the adapter has no items.
                if (mOnItemClickListener != null
                        && !mAdapter.isEmpty())
                    mOnItemClickListener.onItemClick(position,
                            mAdapter.getItem(position));
            }
        });
    }

    public void setAdapter(SingleTypeAdapter<T> adapter) {
        // A null adapter is ignored and the previous adapter stays.
        if (adapter != null) {
            this.mAdapter = adapter;
            listView.setAdapter(mAdapter);
        }
    }

    public boolean isEmpty() {
        // Returns false when no adapter is set.
        return mAdapter != null ? mAdapter.isEmpty() : false;
    }

    public void setItems(Collection<T> items) {
        // Without an adapter the items are silently dropped.
        if (mAdapter != null)
            mAdapter.setItems(items);
    }
    public void setOnItemClickListener(OnItemClickListener<T> l) {
        this.mOnItemClickListener = l;
    }



    public static interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

}
