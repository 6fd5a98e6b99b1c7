package com.miralor.noodles.mobile.stu.ui.home.navigation.view;

import com.miralor.noodles.data.api.Navigation;
import com.miralor.noodles.mobile.stu.ui.home.SortModel;

/**
 * The interface is implemented by {@link com.miralor.noodles.mobile.stu.ui.home.navigation.view.NavigationFragment}, and it is the
 * view part of the MVP.
 * <p>
 *
 * This class defines the view functions of the NavigationFragment, most of which are driven by the data request callbacks.
 * </p>
 */
public interface INavigationView {
    /**
     * init the views of the {@link com.miralor.noodles.mobile.stu.ui.home.navigation.view.NavigationFragment}
     * @param navigation the result after the request of getting data.
     */
    void initViews(Navigation navigation);

    /**
     * update the views whenever the data need to be updated
     * @param navigation the data
     */
    void updateViews(Navigation navigation);

    /**
     * show a slide button
     */
    void showSlideButton();

    /**
     * hide a slide button
     */
    void hideSlideButton();

    /**
     * show a progress bar
     */
    void showProgress();

    /**
     * hide a progress bar
     */
    void hideProgress();

    /**
     * when the data need to be provided not exist, show the empty view.
     */
    void showEmptyView();

    /**
     * when the data is exist, hide the empty view to show the specific view
     */
    void hideEmptyView();


    /**
     * show a message to the user
     * @param errorMsg the message
     */
    void showToast(String errorMsg);

    /**
     * when user press the refresh button, show the refresh view to give a feedback to user that his request is received
     */
    void showRefreshView();

    /**
     * after the refresh completed, hide the refresh view to finish the show.
     */
    void hideRefreshView();
    /**
     * go to the {@link com.miralor.noodles.mobile.stu.ui.recruitment.internship.CampusInternshipViewActivity}
     * @param id the internship id
     */
    void toPracticeView(Integer id);

    /**
     * go to the {@link com.miralor.noodles.mobile.stu.ui.recruitment.CampusRecruitmentViewActivity}
     * @param id the recruitment id
     */
    void toRecruitmentView(Integer id);

    /**
     * Opens the recommend screen; used for the recommend banner URL.
     */
    void toRecommendView();

    /**
     * Switches the home screen to the strategy page; used for the strategy banner URL.
     */
    void toStrategyView();

    /**
     * Opens a URL in a web page or, for one specific URL, in an outside viewer.
     */
    void toWebView(String url,String title);

    void toAddressActivity();

    /**
     * Returns the selected city; the presenter reads its id for every data request, so it must not
     * be null.
     */
    SortModel getCurrentCity();

    /**
     * Stores a new city only when it differs from the current one.
     */
    public void updateCurrentCity(SortModel currentCity);

    public void toShare();
}
