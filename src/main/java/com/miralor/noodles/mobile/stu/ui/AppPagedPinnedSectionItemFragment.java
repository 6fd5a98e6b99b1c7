/*
 * Paged fragment with pinned section headers; its empty view shows the default empty text with a
 * not-found icon on top.
 */
package com.miralor.noodles.mobile.stu.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.miralor.noodles.mobile.library.ui.PagedPinnedSectionItemFragment;
import com.miralor.noodles.mobile.stu.R;

public abstract class AppPagedPinnedSectionItemFragment<E> extends PagedPinnedSectionItemFragment<E> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyView.setText(R.string.default_empty);
        Drawable icon = getResources().getDrawable(R.drawable.ic_not_found);
        // Bounds must be set before setCompoundDrawables, because that call uses them as they are
        // and zero-size bounds hide the icon.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        emptyView.setCompoundDrawables(null, icon, null, null);
    }
}
