/*
 * Adapts the wishlist MultiTypeAdapter to SingleTypeUpdateable, filing each Multipleable item
 * under the view type it reports.
 */
package com.miralor.noodles.mobile.library.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import java.util.Arrays;
import java.util.Collection;

public abstract class MultiTypeAdapter extends com.github.kevinsawicki.wishlist.MultiTypeAdapter implements SingleTypeUpdateable {

    public MultiTypeAdapter(Activity activity) {
        super(activity);
    }

    public MultiTypeAdapter(Context context) {
        super(context);
    }

    public MultiTypeAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public void setItems(Object[] data) {
        // Checks the array's runtime type; any other array, including a plain Object[], adds
        // nothing and does not notify.
        if (data instanceof Multipleable[]) {
            Multipleable[] temp = (Multipleable[]) data;
            // The new items replace those already held.
            clear();
            for (Multipleable item : temp) {
                addItem(item.getType(), item);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void setItems(Collection<?> items) {
        Object[] array = items.toArray();
        for (Object item : array) {
            // One non-Multipleable element sends the plain Object[] to setItems, which then adds
            // nothing.
            if (!(item instanceof Multipleable)) {
                setItems(array);
                return;
            }
        }
        // toArray() yields an Object[], so copy into a Multipleable[] to pass the type check
        setItems(Arrays.copyOf(array, array.length, Multipleable[].class));
    }
}
