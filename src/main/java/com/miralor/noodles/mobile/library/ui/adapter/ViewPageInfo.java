package com.miralor.noodles.mobile.library.ui.adapter;

import android.os.Bundle;

/**
 * A page of a pager adapter: the fragment class to instantiate and its arguments
 */
public class ViewPageInfo {

    public final Class<?> clss;

    public final Bundle args;

    /**
     * @param label   page label (no caller reads it back)
     * @param content page content name (no caller reads it back)
     * @param clss    fragment class
     * @param args    fragment arguments
     */
    public ViewPageInfo(String label, String content, Class<?> clss, Bundle args) {
        this.clss = clss;
        this.args = args;
    }
}
