package com.miralor.noodles.mobile.stu.ui.home.navigation.presenter;

import com.miralor.noodles.data.api.Navigation;

/**
 * when the class {@link com.miralor.noodles.mobile.stu.ui.home.navigation.model.biz.NavigationBiz} complete its task,
 * it will callback the specific function to report to {@link com.miralor.noodles.mobile.stu.ui.home.navigation.presenter.NavigationPresenter}.
 * <p/>
 * <p> this interface now have two methods:
 * <ul>
 *     <li>{@link #requestSuccess(com.miralor.noodles.data.api.Navigation)}: when the data request complete,
 *     this method callback to notify the {@link com.miralor.noodles.mobile.stu.ui.home.navigation.view.NavigationFragment} to init views.</li>
 *     <li>{@link #requestFail(Exception)}: when the data request failed,
 *     this method callback to notify the {@link com.miralor.noodles.mobile.stu.ui.home.navigation.view.NavigationFragment} to show toast.</li>
 * </ul>
 * </p>
 */
public interface OnDataRequestListener {
    /**
     * callback when the data request complete.
     * and transport the result to the {@link com.miralor.noodles.mobile.stu.ui.home.navigation.view.NavigationFragment}
     * @param navigation the result of data request
     */
    void requestSuccess(Navigation navigation);

    /**
     * callback when the data request fail.
     * @param e the exception of this request fail.
     */
    void requestFail(Exception e);
}
