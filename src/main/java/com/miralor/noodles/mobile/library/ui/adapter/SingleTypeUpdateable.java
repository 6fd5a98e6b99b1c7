/*
 * Lets adapters take a new set of items as an array or a collection; PinnedSectionListAdapter
 * forwards to it.
 */
package com.miralor.noodles.mobile.library.ui.adapter;

import java.util.Collection;

public interface SingleTypeUpdateable {
    public void setItems(Object[] items);
    public void setItems(Collection<?> items);
}
