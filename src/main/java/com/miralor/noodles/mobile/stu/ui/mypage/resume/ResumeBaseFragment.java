package com.miralor.noodles.mobile.stu.ui.mypage.resume;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miralor.noodles.mobile.library.ui.ApplicationFragment;

/**
 * Base of the resume screens' fragments: shows the layout the subclass names, whose views
 * RoboGuice then injects.
 */
public abstract class ResumeBaseFragment extends ApplicationFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentViewId(), container, false);
    }

    /**
     * The layout of this fragment's view.
     */
    protected abstract int getContentViewId();
}
