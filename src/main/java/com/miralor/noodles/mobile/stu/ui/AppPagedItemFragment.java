/*
 * Paged list fragment base whose inherited empty view shows the default empty text with a
 * not-found icon above it.
 */
package com.miralor.noodles.mobile.stu.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.miralor.noodles.mobile.library.ui.PagedItemFragment;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeUpdateable;
import com.miralor.noodles.mobile.stu.R;

/**
 * Abstract fragment with paged functional.
 */
public abstract class AppPagedItemFragment<E, S extends BaseAdapter & SingleTypeUpdateable> extends
        PagedItemFragment<E, S> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyView.setText(R.string.default_empty);
        Drawable icon = getResources().getDrawable(R.drawable.ic_not_found);
        // setCompoundDrawables uses the bounds exactly as given, so the icon is sized here to its
        // minimum width and height; with empty bounds it would draw nothing.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        emptyView.setCompoundDrawables(null, icon, null, null);
    }
}
