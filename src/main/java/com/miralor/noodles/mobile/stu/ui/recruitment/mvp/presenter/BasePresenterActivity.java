/*
 * Base for activities that hand their layout to a BaseView. onCreate makes the view object of
 * getViewClass by reflection, inflates it with no parent, sets its root as the content and then
 * calls onBindVu; from that point subclasses may use vu and fm. The lifecycle callbacks call empty
 * hooks. afterResume runs after the super call. beforePause and onDestroyVu run before theirs,
 * while the activity is still resumed or not yet destroyed.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.mvp.presenter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.miralor.noodles.mobile.library.ui.ApplicationActivity;
import com.miralor.noodles.mobile.stu.ui.recruitment.mvp.view.BaseView;

/**
 * Presenter activity: its content is the view object of {@link #getViewClass()}, made and bound in
 * onCreate; the hooks run around the activity's lifecycle.
 */
public abstract class BasePresenterActivity<V extends BaseView> extends ApplicationActivity {

    protected V vu;
    protected FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm = getSupportFragmentManager();
        try {
            // newInstance needs a public no-argument constructor on the view class; any failure
            // ends onCreate with IllegalStateException.
            vu = getViewClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // The view must be inflated before getView is read, and onBindVu comes last so it finds
        // the view already set as the content.
        vu.init(getLayoutInflater(), null);
        setContentView(vu.getView());
        onBindVu(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        afterResume();
    }

    @Override
    protected void onPause() {
        beforePause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        onDestroyVu();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A subclass returns true from handleBackPressed to keep the press from the default
        // handling.
        if (!handleBackPressed()) {
            super.onBackPressed();
        }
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

    /**
     * True when the back press was handled here.
     */
    public boolean handleBackPressed() {
        return false;
    }
}
