/*
 * Pinned-section list fragment base that only restyles the inherited empty view: default empty
 * text plus a not-found icon placed above it at its intrinsic size.
 */
package com.miralor.noodles.mobile.stu.ui;

import android.os.Bundle;
import android.view.View;

import com.miralor.noodles.mobile.library.ui.PinnedSectionItemListFragment;
import com.miralor.noodles.mobile.stu.R;

public abstract class AppPinnedSectionItemListFragment<E>
        extends PinnedSectionItemListFragment<E> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyView.setText(R.string.default_empty);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.ic_not_found, 0, 0);
    }
}
