/*
 * Wraps an activity's existing content in a DrawerLayout and places the NavigationDrawer's drawer
 * fragment in the left panel.
 */
package com.miralor.noodles.mobile.library.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import com.miralor.noodles.mobile.library.R;

public class NavigationDrawerSetup {

    /**
     * Configure and initialize navigation drawer using the given drawer
     * implementation
     *
     * @param drawer
     * @return drawer layout
     */
    public static DrawerLayout configureDrawer (NavigationDrawer drawer) {
        Activity activity = drawer.getActivity();
        ViewGroup content = (ViewGroup) activity.getLayoutInflater().inflate(
                R.layout.navi_drawer, null);

        // Must run after the activity has set its own content view, since the first child under
        // android.R.id.content is moved into the drawer layout.
        ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
        View view = container.getChildAt(0);
        container.removeView(view);

        // Inserted before the last child, keeping the drawer panel last, as DrawerLayout expects
        // main content before drawers.
        content.addView(view, content.getChildCount() - 1);

        activity.setContentView(content);

        Fragment dialog = drawer.createDrawer();
        // The drawer fragment is only placed when the activity has a support fragment manager and
        // the drawer supplies a fragment.
        if (activity instanceof FragmentActivity && dialog != null) {
            FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.left_drawer, dialog).commit();
        }

        return (DrawerLayout) content.findViewById(R.id.drawer_layout);
    }
}
