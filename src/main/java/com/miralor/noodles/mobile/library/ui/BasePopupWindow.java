package com.miralor.noodles.mobile.library.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup window over a content view. The constructors taking a size call {@link #initViews()},
 * {@link #initEvents()} and {@link #init()} in that order; with the content view alone the
 * subclass sets the size and calls them itself.
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected View mContentView;

    public BasePopupWindow(View contentView) {
        super(contentView);
        mContentView = contentView;
    }

    public BasePopupWindow(View contentView, int width, int height) {
        this(contentView, width, height, false);
    }

    public BasePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        mContentView = contentView;
        initViews();
        initEvents();
        init();
    }

    /**
     * A view of the content by its id
     */
    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * Find the content's views
     */
    public abstract void initViews();

    /**
     * Set the views' listeners
     */
    public abstract void initEvents();

    /**
     * Set the initial state
     */
    public abstract void init();
}
