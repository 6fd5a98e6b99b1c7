/*
 * Contract for a view built once from an inflater, then returning its root.
 */
package com.miralor.noodles.mobile.stu.ui.mvp.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface BaseView {
	void init(LayoutInflater inflater, ViewGroup container);
	
	View getView();
}
