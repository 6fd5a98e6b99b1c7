/*
 * Drives the home navigation page as its presenter: loads the page data for the current city
 * through NavigationBiz, turns each result into calls on INavigationView, and routes page clicks
 * to navigation calls on that view. initView is the first load and shows the empty view on
 * failure, while update refreshes data already shown and keeps it on failure. Each load builds a
 * new NavigationBiz, so biz holds the latest request, which executeBackground stops.
 */
package com.miralor.noodles.mobile.stu.ui.home.navigation.presenter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.miralor.noodles.data.api.Banner;
import com.miralor.noodles.data.api.Navigation;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.home.navigation.model.biz.NavigationBiz;
import com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal.HotCompanyItemInfo;
import com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal.PracticeItemInfo;
import com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal.RecruitmentItemInfo;
import com.miralor.noodles.mobile.stu.ui.home.navigation.view.INavigationView;

/**
 * control the events of the view {@link com.miralor.noodles.mobile.stu.ui.home.navigation.view.NavigationFragment}.
 */
public class NavigationPresenter implements INavigationViewClick {

    /**
     * Banner URLs exactly equal to one of these strings open in-app screens; any other text goes
     * to the web view.
     */
    private static final String GOTO_RECOMMEND_VIEW = "noodles://recommend";
    private static final String GOTO_STRATEGY_VIEW = "noodles://strategy";

    /**
     * the context of the current view
     */
    private Activity activity;
    /**
     * the view
     */
    private INavigationView view;
    private FragmentManager fm;
    /**
     * the business logic of {@link com.miralor.noodles.mobile.stu.ui.home.navigation.view.NavigationFragment}.
     */
    private NavigationBiz biz;
    private View savedView;

    public NavigationPresenter(Activity activity, INavigationView fragment, FragmentManager fm) {
        this.activity = activity;
        this.view = fragment;
        this.fm = fm;
    }

    public View getSavedView() {
        return savedView;
    }

    public void setSavedView(View savedView) {
        this.savedView = savedView;
    }

    /**
     * to get data every time when the view is created.
     */
    public void initView() {
        // A new NavigationBiz with its own listener replaces any earlier one in biz; on success
        // the progress, empty and refresh views are hidden before initViews gets the data.
        biz = new NavigationBiz(activity, fm, new OnDataRequestListener() {
            @Override
            public void requestSuccess(Navigation navigation) {
                view.hideProgress();
                view.hideEmptyView();
                view.hideRefreshView();
                view.initViews(navigation);
            }

            @Override
            public void requestFail(Exception e) {
                view.hideRefreshView();
                view.hideProgress();
                // A failed first load has no content to keep, so the list gives way to the empty
                // view, which the user can pull to retry.
                view.showEmptyView();
                view.showToast(activity.getResources().getString(R.string.connect_failed));
            }
        });
        // The city id is read when the request starts, so a city changed just before this call is
        // the one loaded.
        biz.executeTask(view.getCurrentCity().getId());
    }

    /**
     * to get data manually whenever the user needed.
     */
    public void update() {
        biz = new NavigationBiz(activity, fm, new OnDataRequestListener() {
            @Override
            public void requestSuccess(Navigation navigation) {
                view.updateViews(navigation);
                view.hideRefreshView();
                view.hideEmptyView();
                view.showToast(activity.getResources().getString(R.string.navigation_update_success));
            }

            @Override
            public void requestFail(Exception e) {
                // Unlike initView, a failed update leaves the current list as it is and only stops
                // the refresh spinner.
                view.hideRefreshView();
                view.showToast(activity.getResources().getString(R.string.connect_failed));
            }
        });
        biz.executeTask(view.getCurrentCity().getId());
    }

    public void executeBackground() {
        // Only the most recent request is stopped, since each load replaces biz; before any load
        // biz is null and nothing happens.
        if (biz != null) {
            biz.stopTask();
        }
    }

    @Override
    public void onBannerClick(Banner banner) {
        String url = banner.getUrl();
        // A null or empty URL makes a banner tap do nothing.
        if (!"".equals(url) && url != null) {
            if(GOTO_RECOMMEND_VIEW.equals(url)){
                view.toRecommendView();
            }else if (GOTO_STRATEGY_VIEW.equals(url)){
                view.toStrategyView();
            }else {
                view.toWebView(banner.getUrl(), "最新活动");
            }
        }
    }

    @Override
    public void onHotCompanyClick(HotCompanyItemInfo itemInfo) {
        // Hot company items open the same recruitment detail screen as recruitment items, using
        // the item's id.
        view.toRecruitmentView(itemInfo.getId());
    }

    @Override
    public void onPracticeItemClick(PracticeItemInfo itemInfo) {
        view.toPracticeView(itemInfo.getId());
    }

    @Override
    public void onRecruitmentItemClick(RecruitmentItemInfo itemInfo) {
        view.toRecruitmentView(itemInfo.getId());
    }

    @Override
    public void onCityClick() {
        view.toAddressActivity();
    }

    @Override
    public void onShareClick() {
        view.toShare();
    }
}
