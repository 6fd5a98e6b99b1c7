/*
 * Base list fragment that replaces the library layout with the app's own list layout. It also
 * gives the inherited empty view a default message with a not-found icon above the text, while
 * subclasses supply the data and adapter through ItemListFragment.
 */
package com.miralor.noodles.mobile.stu.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miralor.noodles.mobile.library.ui.ItemListFragment;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeUpdateable;
import com.miralor.noodles.mobile.stu.R;

/**
 * Abstract {@link ItemListFragment} implementation with progress and empty text
 * views. This is used to replace the based version in base library in order to
 * choose different
 * layout.
 */
public abstract class AppItemListFragment<E, S extends BaseAdapter & SingleTypeUpdateable>
        extends ItemListFragment<E, S> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so no container applies the root layout params from
        // app_item_list.
        return inflater.inflate(R.layout.app_item_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyView.setText(R.string.default_empty);
        // The drawable ids are left, top, right and bottom, so the icon sits above the text at its
        // intrinsic size.
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.ic_not_found, 0, 0);
    }
}
