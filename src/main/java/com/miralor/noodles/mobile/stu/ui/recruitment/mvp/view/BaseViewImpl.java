/*
 * Template for MVP views: init stores the root that the subclass's initRootView builds, then calls
 * the initSubView hook, so subclasses can look up children with findViewById there. getView
 * returns that same root. Calling findViewById or getView before init sees a null root.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.mvp.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewImpl<V extends View> implements BaseView {
    protected V mRootView;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        mRootView = initRootView(inflater, container);
        initSubView();
    }

    protected void initSubView() {
    }


    /**
     * The caller's expected type decides V through an unchecked cast, so a wrong type fails with
     * ClassCastException where the result is assigned.
     */
    protected final <V extends View> V findViewById(int id) {
        return (V) mRootView.findViewById(id);
    }

    @Override
    public final View getView() {
        return mRootView;
    }

    protected abstract V initRootView(LayoutInflater inflater, ViewGroup container);
}
