/*
 * Same pattern as the activity base, for fragments. onCreateView makes the view object by
 * reflection, inflates it against the container, calls onBindVu and returns its root. afterResume
 * runs after super.onResume, and beforePause runs before super.onPause. onDestroyVu is tied to the
 * view, not the fragment, and a new vu is made each time the view is created again.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.mvp.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miralor.noodles.mobile.stu.ui.recruitment.mvp.view.BaseView;

/**
 * Presenter fragment: its view is the view object of {@link #getViewClass()}, made and bound in
 * onCreateView; the hooks run around the fragment's lifecycle.
 */
public abstract class BasePresenterFragment<V extends BaseView> extends Fragment {

    protected V vu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Needs a public no-argument constructor on the view class; failures become
            // IllegalStateException.
            vu = getViewClass().newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        vu.init(inflater, container);
        // Runs before the root is returned, so the bound view is not yet shown when the hook runs.
        onBindVu(savedInstanceState);
        return vu.getView();
    }

    @Override
    public void onResume() {
        super.onResume();
        afterResume();
    }

    @Override
    public void onPause() {
        beforePause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        onDestroyVu();
        super.onDestroyView();
    }

    protected abstract Class<V> getViewClass();

    protected void onBindVu(Bundle savedInstanceState) {
    }

    protected void onDestroyVu() {
    }

    protected void beforePause() {
    }

    protected void afterResume() {
    }
}
