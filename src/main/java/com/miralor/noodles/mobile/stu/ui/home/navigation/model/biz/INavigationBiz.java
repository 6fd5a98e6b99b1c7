/*
 * Contract for starting a navigation data load for a city id, and for stopping it.
 */
package com.miralor.noodles.mobile.stu.ui.home.navigation.model.biz;

public interface INavigationBiz {
    void executeTask(int currentCityId);
    void stopTask();
}
