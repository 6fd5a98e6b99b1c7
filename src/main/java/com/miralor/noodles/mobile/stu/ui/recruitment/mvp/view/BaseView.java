/*
 * Contract for an MVP view: build its widgets from an inflater and container, then hand back the
 * root view.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.mvp.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface BaseView {
    /**
     * 初始化视图
     */
    void init(LayoutInflater inflater, ViewGroup container);

    /**
     * 返回根视图
     */
    View getView();
}
