/*
 * Base for views whose init gets the root from the subclass's initRootView and then calls the
 * initSubView hook, where children can be looked up with the typed findViewById.
 */
package com.miralor.noodles.mobile.stu.ui.mvp.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewImpl<V extends View> implements BaseView {
	protected V mRootView;

	protected abstract V initRootView(LayoutInflater inflater, ViewGroup container);

	protected void initSubView() {
	};

	/**
	 * This works only after init has set the root; the cast is unchecked.
	 */
	protected final <V extends View> V findViewById(int id) {
		return (V) mRootView.findViewById(id);
	}

	@Override
	public final View getView() {
		return mRootView;
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container) {
		mRootView = initRootView(inflater, container);
		initSubView();
	}
}
