/*
 * Static helpers that install a Toolbar as an activity's support action bar, with or without a
 * title.
 */
package com.miralor.noodles.mobile.stu.ui.home;

import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

public class ToolBarUtil {

    public static void setTitleToolbar(ActionBarActivity activity, Toolbar toolbar, String title) {
        activity.setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so the title
        // must be set after it.
        activity.getSupportActionBar().setTitle(title);

    }

    public static void setSelfToolBar(NewHomeActivity activity, Toolbar toolbar) {

        activity.setSupportActionBar(toolbar);
    }
}
