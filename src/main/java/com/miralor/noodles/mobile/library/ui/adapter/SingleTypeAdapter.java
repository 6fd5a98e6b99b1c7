/*
 * Extends the wishlist SingleTypeAdapter so RoboGuice fills injected members once the superclass
 * constructor returns, whichever context source each constructor takes.
 */
package com.miralor.noodles.mobile.library.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import roboguice.RoboGuice;

public abstract class SingleTypeAdapter<V> extends com.github.kevinsawicki.wishlist.SingleTypeAdapter<V> implements SingleTypeUpdateable {

    public SingleTypeAdapter(Activity context, int layoutResourceId) {
        super(context, layoutResourceId);
        RoboGuice.injectMembers(context, this);
    }

    public SingleTypeAdapter(Context context, int layoutResourceId) {
        super(context, layoutResourceId);
        RoboGuice.injectMembers(context, this);
    }

    public SingleTypeAdapter(LayoutInflater inflater, int layoutResourceId) {
        super(inflater, layoutResourceId);
        RoboGuice.injectMembers(inflater.getContext(), this);
    }

}
