/*
 * Reports the view type a MultiTypeAdapter files an item under.
 */
package com.miralor.noodles.mobile.library.ui.adapter;

public interface Multipleable {
    public int getType();
}
