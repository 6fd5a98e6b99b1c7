/*
 * Contract for view holders: init gets an inflater and parent container to build the view, and
 * getView hands the view out.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.exam.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base methods for ViewHolder
 */
public interface BaseView {

    public void init(LayoutInflater inflater, ViewGroup container);

    public View getView();

}
