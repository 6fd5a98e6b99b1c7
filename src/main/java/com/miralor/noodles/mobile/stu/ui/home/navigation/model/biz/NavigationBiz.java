/*
 * Owns the navigation loading task and keeps it in a retained fragment, found again by tag, so the
 * holder survives activity restarts. The constructor wires a task to the activity and listener.
 * executeTask runs that task for a city, and stopTask detaches the activity from it.
 */
package com.miralor.noodles.mobile.stu.ui.home.navigation.model.biz;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.miralor.noodles.mobile.stu.ui.home.navigation.presenter.OnDataRequestListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.RetainedFragment;

public class NavigationBiz implements INavigationBiz {
    private RetainedFragment<NavigationTask> navigationLoader;
    private NavigationTask navigationTask;
    /**
     * The fragment is added and later found under this tag, so both lookups depend on the same
     * value.
     */
    private static String NAVIGATION_SAVE_TAG = "navigation";

    public NavigationBiz(Activity activity, FragmentManager manager, OnDataRequestListener onDataRequestListener) {
        // find the retained fragment on activity restarts
        navigationLoader = (RetainedFragment<NavigationTask>) manager.findFragmentByTag(NAVIGATION_SAVE_TAG);

        // create the fragment and data the first time
        if (navigationLoader == null) {
            // add the fragment
            navigationLoader = new RetainedFragment<NavigationTask>();
            // Added without a view, so the fragment serves only as a data holder found through
            // this tag.
            manager.beginTransaction().add(navigationLoader, NAVIGATION_SAVE_TAG).commit();
        }

        // load data from a task
        navigationTask = navigationLoader.getData();
        // A task kept from an earlier activity is pointed at the new activity before being
        // replaced below.
        if (navigationTask != null) {
            navigationTask.setActivity(activity);
        }
        // A fresh task is always created and stored, so executeTask runs the new task and not the
        // one kept from before the restart.
        navigationTask = new NavigationTask(activity,onDataRequestListener);
        navigationLoader.setData(navigationTask);
    }

    @Override
    public void executeTask(int currentCityId) {
        // The city id must be set before execute, because the task reads it when it runs.
        navigationTask.setCurrentCityId(currentCityId);
        navigationTask.execute();
    }

    @Override
    public void stopTask() {
        // Only detaches the activity from the task; nothing here cancels a request already in
        // progress.
        navigationTask.setActivity(null);
    }
}
