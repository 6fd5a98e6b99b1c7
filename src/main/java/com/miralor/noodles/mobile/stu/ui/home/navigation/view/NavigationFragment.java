/*
 * Shows the home navigation list and serves as the view for NavigationPresenter: load callbacks
 * switch between the progress bar, the empty view, the refresh spinners and the list, whose data
 * goes into NavigationListAdapter. The layout outlives view destruction: onDestroyView keeps it
 * and sets reView, so the next onCreateView returns it and onViewCreated only requests an update
 * and restores the scroll row, while a new layout gets its listeners and a first load. Taps on
 * items, the city label and the share icon go to the presenter, which calls the to-prefixed
 * methods back to open screens.
 */
package com.miralor.noodles.mobile.stu.ui.home.navigation.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miralor.noodles.data.api.Advertisement;
import com.miralor.noodles.data.api.Navigation;
import com.miralor.noodles.mobile.library.util.PreferenceUtils;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.AppContext;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.SimpleWebViewActivity;
import com.miralor.noodles.mobile.stu.ui.home.AddressMasterActivity;
import com.miralor.noodles.mobile.stu.ui.home.EventsDialog;
import com.miralor.noodles.mobile.stu.ui.home.NewHomeActivity;
import com.miralor.noodles.mobile.stu.ui.home.SortModel;
import com.miralor.noodles.mobile.stu.ui.home.ToolBarUtil;
import com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal.HotCompanyItemInfo;
import com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal.MySwipeRefreshLayout;
import com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal.NavigationListAdapter;
import com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal.PracticeItemInfo;
import com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal.RecruitmentItemInfo;
import com.miralor.noodles.mobile.stu.ui.home.navigation.presenter.NavigationPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.RecommendUrlActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.internal.CityUtils;
import com.miralor.noodles.mobile.stu.ui.recruitment.CampusRecruitmentViewActivity;
import com.miralor.noodles.mobile.stu.ui.recruitment.SharePopupWindow;
import com.miralor.noodles.mobile.stu.ui.recruitment.internship.CampusInternshipViewActivity;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * The main view of the home page.
 * <p>
 * It shows the recommended recruitments, recommended practices, banners and hot companies through
 * {@link com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal.NavigationListAdapter}.
 * </p>
 */
public class NavigationFragment extends RoboFragment implements INavigationView {
    @InjectView(R.id.share)
    private View mShareIcon;

    @InjectView(R.id.home_ab_btn_address)
    private TextView mCityTv;

    @InjectView(R.id.taken_address)
    private View mCityRootView;

    /**
     * Cached current city, loaded lazily by getCurrentCity and replaced only through
     * updateCurrentCity.
     */
    private SortModel mCurrentCity;

    private NavigationPresenter navigationPresenter;

    /**
     * The inflated view.
     */
    private View rootView;

    /**
     * Host activity, cast in onCreateView; toStrategyView and toRecommendView rely on it being a
     * NewHomeActivity.
     */
    private  NewHomeActivity activity;
    /** --------Layout Component--------- */

    /**
     * the view is to show the detail of the information packaged by {@link com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal.NavigationListAdapter}.
     */
    @InjectView(R.id.navigation_list)
    private ListView mainView;

    @InjectView(R.id.navigation_cursor_back_top)
    private FrameLayout topCursor;

    @InjectView(R.id.progress_bar)
    private ProgressBar progressBar;

    @InjectView(R.id.navigation_refresh_view)
    private MySwipeRefreshLayout refreshLayout;

    /**
     * Shown instead of the list when a first load fails; pulling it starts a fresh initView.
     */
    @InjectView(R.id.navigation_empty_view)
    private SwipeRefreshLayout emptyView;

    /**
     * the adapter packages the data shown by {@link #mainView}.
     */
    private NavigationListAdapter mainViewAdapter;

    /**
     * used to check whether the {@link NavigationFragment} has been invoked. When the value is false,
     * {@link #onViewCreated(android.view.View, android.os.Bundle)} execute {@link NavigationPresenter#initView()}.
     * otherwise it would execute {@link NavigationPresenter#update()}.
     */
    private boolean reView;
    /**
     * First visible row seen by the previous scroll event; compared with the new one to tell
     * scroll direction, and reused to restore the position when the kept layout is shown again.
     */
    private int lastItem = 0;

    /**
     * notified when the user selects a different city.
     */
    private OnSelectedCityListener mOnSelectedCityListener;

    public static NavigationFragment newInstance() {
        return new NavigationFragment();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Any pending data request is stopped when state is saved; the presenter is null only if
        // this runs before onCreate.
        if(navigationPresenter != null){
            navigationPresenter.executeBackground();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement OnSelectedCityListener makes the cast throw and leaves
        // the listener null, so city changes are then not reported.
        try {
            mOnSelectedCityListener = (OnSelectedCityListener) activity;
        } catch (Exception e) {
            mOnSelectedCityListener = null;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenter and adapter are built once per fragment instance, so they outlive view
        // recreation and keep the loaded data.
        this.navigationPresenter = new NavigationPresenter(this.getActivity(), this,this.getFragmentManager());
        this.mainViewAdapter = new NavigationListAdapter(this);
    }

    /**
     * reuses the previously inflated layout when the view of this fragment is recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout kept by onDestroyView is returned as is, with its listeners and adapter still
        // attached, so it is neither inflated nor given a toolbar again.
        if (null != rootView) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_navigation, container, false);
        activity = (NewHomeActivity) this.getActivity();
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ToolBarUtil.setTitleToolbar(activity, toolbar, getString(R.string.app_name));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // reView is true only after onDestroyView kept the old layout: the data is refreshed, the
        // scroll row restored, and rootView cleared so a later destroyed view is kept afresh.
        // Otherwise the new layout needs its listeners and a first load.
        if (reView) {
            navigationPresenter.update();
            mainView.setSelection(lastItem);
            rootView = null;
        } else {
            initComponent();
            navigationPresenter.initView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both means a fragment created again starts with a new layout and a first load.
        this.rootView = null;
        reView = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = getView();
        reView = true;
    }

    private void initComponent() {
        mShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationPresenter.onShareClick();
            }
        });
        // getCurrentCity loads the saved city on first use, so the label shows it before any data
        // arrives.
        mCityTv.setText(getCurrentCity().getName());
        mCityRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationPresenter.onCityClick();
            }
        });
        refreshLayout.setColorSchemeResources(R.color.spinner_blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //imitate the behavior of first-time request.
                reView = false;
                navigationPresenter.update();
            }
        });
        refreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves touch handling to the layout itself.
                return false;
            }
        });
        emptyView.setColorSchemeResources(R.color.spinner_blue);
        emptyView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing reView keeps the result toast, which showToast would otherwise cancel
                // right after a kept layout is reused.
                reView = false;
                navigationPresenter.initView();
            }
        });
        mainView.setAdapter(mainViewAdapter);
        initClickListener();
    }

    private void initClickListener() {
        mainView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears when the list scrolls up away from the top and
                // hides when it scrolls down or reaches row 0. Example: with the button hidden,
                // rows 5 then 3 make the outer check true and 3 - 5 < 0, so it shows; with it
                // visible, rows 3 then 6 make both outer parts false, so it hides, as does
                // reaching row 0 while visible.
                if (firstVisibleItem != 0 && firstVisibleItem - lastItem <= 0
                        || topCursor.getVisibility() != View.VISIBLE) {
                    if (firstVisibleItem - lastItem < 0 && topCursor.getVisibility() != View.VISIBLE) {
                        showSlideButton();
                    }
                } else {
                    hideSlideButton();
                }
                lastItem = firstVisibleItem;
            }
        });

        mainView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("navigation", "press the item.");
                // Each row holds an Item whose type picks the presenter call; suited rows carry
                // practice or recruitment info told apart by class, and other types do nothing.
                NavigationListAdapter.Item item = (NavigationListAdapter.Item) parent.getAdapter().getItem(position);
                switch (item.getType()) {
                    case NavigationListAdapter.TYPE_HOTITEM:{
                        navigationPresenter.onHotCompanyClick((HotCompanyItemInfo) item.getData());
                        break;
                    }
                    case NavigationListAdapter.TYPE_SUITEDITEM:{
                        if (item.getData() instanceof PracticeItemInfo)
                            navigationPresenter.onPracticeItemClick((PracticeItemInfo) item.getData());
                        else if (item.getData() instanceof RecruitmentItemInfo)
                            navigationPresenter.onRecruitmentItemClick((RecruitmentItemInfo) item.getData());
                        break;
                    }
                    default:{
                        break;
                    }
                }
                // Pull-to-refresh is enabled again after any tap, whatever the row type.
                refreshLayout.setEnabled(true);
            }
        });

        topCursor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * else Class can get the {@link NavigationPresenter} directly.
     *
     * @return {@link NavigationPresenter}
     */
    public NavigationPresenter getNavigationPresenter() {
        return navigationPresenter;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return this.refreshLayout;
    }

    /** ------implements the INavigationView interface-----*/

    @Override
    public void initViews(Navigation navigation) {
        // The empty view is hidden only if shown; only this first-load path offers the popup event
        // dialog, with a limit of 2 showings.
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
        mainView.setVisibility(View.VISIBLE);
        mainViewAdapter.updateNavigation(navigation);
        initEventDialog(navigation, 2);
    }

    /**
     * Only the first popup advertisement is used, and nothing happens when the list is missing or
     * empty. The dialog is shown while the count stored for the ad's URL is at most maxShowTimes,
     * and that count is updated just before showing, so the limit is tracked per URL.
     */
    private void initEventDialog(Navigation navigation, int maxShowTimes) {
        if (navigation.getPopAdvertisements() != null &&
                navigation.getPopAdvertisements().getData() != null &&
                navigation.getPopAdvertisements().getData().size() != 0) {
            Advertisement[] advertisement = navigation.getPopAdvertisements().getData().
                    toArray(new Advertisement[navigation.getPopAdvertisements().getData().size()]);
            String img = advertisement[0].getImage();
            String url = advertisement[0].getUrl();
            if (PreferenceUtils.getEventDialogTime(getActivity(), url) <= maxShowTimes) {
                PreferenceUtils.setEventDialogTime(getActivity(), url);
                EventsDialog eventsDialog = EventsDialog.newInstance(img, url);
                eventsDialog.show(getActivity().getFragmentManager(), "eventsDialog");
            }
        }
    }

    @Override
    public void updateViews(Navigation navigation) {
        // Unlike initViews, only replaces the adapter data and never offers the event dialog.
        mainView.setVisibility(View.VISIBLE);
        mainViewAdapter.updateNavigation(navigation);
    }

    @Override
    public void showSlideButton() {
        // Slides the button up from 1.5 times its own height below its place to its place in 200
        // ms, making it visible at once so the animation is drawn.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0.0f);

        animation.setFillAfter(false);
        animation.setDuration(200);
        topCursor.startAnimation(animation);
        topCursor.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSlideButton() {
        // Runs the reverse slide, but the view is set GONE right after starting it, and fillAfter
        // false keeps no final offset.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.5f);

        animation.setFillAfter(false);
        animation.setDuration(200);
        topCursor.startAnimation(animation);
        topCursor.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        // Pull-to-refresh is disabled while the progress bar shows, so a manual refresh cannot
        // start during a first load; hideProgress enables it again.
        refreshLayout.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        refreshLayout.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        mainView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        mainView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String errorMsg) {
        ToastUtils.show(getActivity(), errorMsg);
        // When reView is set, the toast just shown is cancelled and reView cleared, so the
        // automatic update of a kept layout stays silent; the refresh listeners clear reView first
        // so their toasts stay.
        if(reView){
            ToastUtils.cancelToast();
            reView = !reView;
        }
    }

    @Override
    public void showRefreshView() {
        // Starts the spinner only if it is not already running.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideRefreshView() {
        refreshLayout.setRefreshing(false);
        // Both swipe layouts are stopped, since either one may have started the load.
        emptyView.setRefreshing(false);
    }

    @Override
    public void toPracticeView(Integer id) {
        startActivity(CampusInternshipViewActivity.createIntent(id));
    }

    @Override
    public void toRecruitmentView(Integer id) {
        startActivity(CampusRecruitmentViewActivity.createIntent(id));
    }

    @Override
    public void toRecommendView() {
        // Opens the recommendation page with the URL held by the current user in AppContext.
        RecommendUrlActivity.startActivity(activity,AppContext.user.getRecommendUrl());
    }

    @Override
    public void toStrategyView() {
        // Switches the host activity to another of its fragments by index.
        activity.setCurruntFragment(2);
    }

    @Override
    public void toWebView(String url,String title) {
        // URLs ending with one fixed address go to the system through an ACTION_VIEW intent; every
        // other URL opens in the in-app web view with a title from a string resource.
        if(url.endsWith("http://a.app.qq.com/o/simple.jsp?pkgname=com.voltmemo.xz_cidao")){
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }else{
            SimpleWebViewActivity.startActivity(getActivity(), url, getResources().getString(R.string.activity_title_events));
        }
    }

    @Override
    public void toAddressActivity(){
        // Starts the city picker with request code 0, which onActivityResult handles; skipped when
        // the fragment is not attached.
        if(isAdded()){
            AddressMasterActivity.startAddressHot(NavigationFragment.this,0);
        }
    }

    @Override
    public SortModel getCurrentCity() {
        // Loaded once from CityUtils; later changes come only through updateCurrentCity.
        if (this.mCurrentCity == null) {
            this.mCurrentCity = CityUtils.getCurrentCity(getActivity());
        }
        return this.mCurrentCity;
    }

    @Override
    synchronized public void updateCurrentCity(SortModel currentCity) {
        // A null city or one equal to the current city is ignored; otherwise the city is cached,
        // saved through CityUtils and shown on the label. getCurrentCity here also loads the saved
        // city if none is cached yet.
        if(currentCity != null && !getCurrentCity().equals(currentCity)){
            mCurrentCity = currentCity;
            CityUtils.updateCurrentCity(getActivity(), currentCity);
            mCityTv.setText(currentCity.getName());
        }
    }

    @Override
    public void toShare() {
        // The popup gets the share URL, text, title and icon from resources; the override gives
        // the Sina share its own text plus the icon and the popup's mShareTitle and mShareUrl.
        SharePopupWindow popupWindow = new SharePopupWindow(getActivity(),
                getString(R.string.setting_share_url),
                getResources().getString(R.string.setting_share_content),
                getString(R.string.setting_share_title), R.drawable.app_icon_share) {
            @Override
            protected SinaShareContent getSinaShareContent(){
                SinaShareContent sinaShareContent = new SinaShareContent();
                sinaShareContent.setShareImage(new UMImage(NavigationFragment.this.getActivity(),
                        R.drawable.app_icon_share));
                sinaShareContent.setTitle(mShareTitle);
                sinaShareContent.setTargetUrl(mShareUrl);
                sinaShareContent.setAppWebSite(mShareUrl);
                sinaShareContent.setShareContent(getString(R.string.setting_share_sina_content));
                return sinaShareContent;
            }
        };
        // The popup is centred over the list view.
        popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the city picker from toAddressActivity. Only a different city triggers
        // work: it is stored first so the presenter's update reads the new city id, then the host
        // is told if it listens.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    SortModel sm = SortModel.parseSortModel(data);
                    if (!getCurrentCity().equals(sm)) {
                        updateCurrentCity(sm);
                        navigationPresenter.update();
                        if (mOnSelectedCityListener != null) {
                            mOnSelectedCityListener.onSelectedCity(sm);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Implemented by a host activity that wants to hear of city changes; onAttach picks it up by
     * casting the activity.
     */
    public interface OnSelectedCityListener {
        public void onSelectedCity(SortModel city);
    }
}
