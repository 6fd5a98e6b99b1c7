/*
 * Home navigation screen with a carousel, three function shortcuts, and hot and suited company
 * lists inside a scroll view under pull-to-refresh. onAttach requires the host activity to
 * implement OnNavigationClickListener, and clicks are forwarded to it as FUNC codes or item ids.
 * onCreate may pop an event dialog, driven by remote config values and a URL saved in preferences.
 * onViewCreated wires the listeners and then calls updateInfo, which fetches a Navigation in a
 * ProgressDialogTask. A NavigationPresenter hands that Navigation back through the NavigationView
 * methods to install adapters. Whether the spinner is refreshing decides which progress indicator
 * and which toast are shown.
 */
package com.miralor.noodles.mobile.stu.ui.home.navi;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.Carousel;
import com.miralor.noodles.data.api.Company;
import com.miralor.noodles.data.api.Navigation;
import com.miralor.noodles.data.api.PracticeInfo;
import com.miralor.noodles.data.api.RecruitmentInfoXd;
import com.miralor.noodles.mobile.library.core.ProgressDialogTask;
import com.miralor.noodles.mobile.library.persistence.model.Message;
import com.miralor.noodles.mobile.library.ui.view.AutoHeightListView;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.home.navi.internal.PracticeItemInfo;
import com.miralor.noodles.mobile.stu.ui.home.navi.internal.RecruitmentItemInfo;
import com.miralor.noodles.mobile.stu.ui.mypage.EventsWebViewDialog;
import com.miralor.noodles.mobile.stu.ui.recruitment.RecruitmentEntranceFragment;
import com.miralor.noodles.mobile.stu.ui.view.AdvertisementPager;
import com.miralor.noodles.mobile.stu.ui.view.ListenerAbleScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.social.noodles.api.NavigationOperations;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class NavigationFragment extends RoboFragment implements NavigationView, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Codes passed to onFunctionClick, one for each shortcut.
     */
    public static final int FUNC_RECRUITMENT = 0;
    public static final int FUNC_PRACTICE = 1;
    public static final int FUNC_STRATEGY = 2;
    /**
     * Event state shared between the two halves of popEventWindow; events_account stays 0 when the
     * network check fails, so the second half is skipped.
     */
    private String OldEventUrl;
    private String NewEventUrl;
    private int events_account;

    /**
     * Set in onAttach and used by every click handler; it is the host activity itself.
     */
    private OnNavigationClickListener onNavigationClickListener;

    @InjectView(R.id.hot_companies)
    private AutoHeightListView hotList;

    @InjectView(R.id.suited_companies)
    private AutoHeightListView suitedList;

    @InjectView(R.id.navigation_function_logo_career_talk)
    private LinearLayout functionCareerTalk;

    @InjectView(R.id.navigation_function_logo_practice)
    private LinearLayout functionPractice;

    @InjectView(R.id.navigation_function_logo_strategy)
    private LinearLayout functionStrategy;

    @InjectView(R.id.navigation_scroll_view)
    private ListenerAbleScrollView mainView;

    @InjectView(R.id.navigation_empty_view)
    private ScrollView emptyView;

    @InjectView(R.id.navigation_cursor_back_top)
    private LinearLayout topCursor;

    @Inject
    NavigationOperations navigationOperations; // 此处获取Navigation数据
    /**
     * Replaced with a new instance on every successful load.
     */
    private NavigationPresenter navigationPresenter;

    @InjectView(R.id.advertisement_pager)
    private AdvertisementPager advertisementPager;

    @InjectView(R.id.navigation_refresh_view)
    private SwipeRefreshLayout refreshLayout;

    public static NavigationFragment newInstance() {
        return new NavigationFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof OnNavigationClickListener)) {
            // Fails attachment at once if the host cannot receive navigation clicks; the message
            // names the missing interface.
            throw new ClassCastException("OnNavigationClickListener");
        }
        onNavigationClickListener = (OnNavigationClickListener) activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Runs before the view exists, so the event dialog relies only on the activity.
        popEventWindow();
    }

    /**
     * A config value for events_account that is not an integer makes parseInt throw out of
     * onCreate.
     */
    private void popEventWindow() {
        //检查网络状态，提示是否要活动
        if (RecruitmentEntranceFragment.checkNetworkAvailable(getActivity())) {
            //读取events_account
            events_account = Integer.parseInt(MobclickAgent.getConfigParams(
                    getActivity(),
                    "events_account"));

            // Only a positive count reads and stores the newest event URL.
            if (events_account > 0) {
                //获取最新的image_url
                NewEventUrl = MobclickAgent.getConfigParams(
                        getActivity(),
                        "newest_event_image_url");
                //读取之前保存的url，完成后保存新的url
                SharedPreferences settings = getActivity().getSharedPreferences("event_url",
                        Context.MODE_PRIVATE);
                // The stored URL is read before the new one overwrites it; the default of a single
                // space means the first run treats any real URL as new.
                OldEventUrl = settings.getString("old_event_url", " ");
                // Saving right away means each distinct URL pops the dialog once. For example,
                // with saved "a" and new "b" the dialog shows and "b" is stored; the next launch
                // sees "b" equal "b" and skips it.
                settings.edit().putString("old_event_url", NewEventUrl).commit();
            }
        }

        // Short-circuiting on the count keeps a null NewEventUrl from being used when the network
        // check failed.
        if ((events_account > 0) &&
                (!NewEventUrl.equals(OldEventUrl))) {

            //显示Event界面
            EventsWebViewDialog eventsWebViewDialog = new EventsWebViewDialog(
                    getActivity(),
                    NewEventUrl);
            // The window is sized after show, using the dialog's current window attributes.
            eventsWebViewDialog.show();
            Window dialogWindow = eventsWebViewDialog.getWindow();
            Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // The dialog is sized from the screen; a 1920x1080 display gives a height of 1344 and
            // a width of 972.
            p.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
            p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
            dialogWindow.setAttributes(p);

            // The parameter string must split on "@@" into at least four parts, or indexing 3
            // throws. Part 0 goes to the fourth constructor slot, parts 1 and 2 to the first two,
            // and part 3 to the last.
            String[] parameterArray = MobclickAgent.getConfigParams(getActivity(),
                    "events_parameter").split("@@");
            Date createAt = new Date();
            // The message is stamped with the current time and persisted so the event is recorded
            // locally.
            Message message = new Message(parameterArray[1], parameterArray[2], createAt, parameterArray[0], parameterArray[3]);
            message.save();
        }
    }

    /**
     * Shared by the first load and pull-to-refresh; the refresh layout's state tells the two apart
     * in each callback.
     */
    private void updateInfo() {

        new ProgressDialogTask<Navigation>(getActivity()) {

            @Override
            protected Navigation run(Account account) {
                Navigation info = null;
                try {
                    // Any failure is caught, so the task returns null instead of failing.
                    info = navigationOperations.getNavigation();
                } catch (Exception ex) {
                    // This runs in the task body, not the onSuccess callback, so the empty view is
                    // shown from the UI thread; a null result is returned so onSuccess skips the
                    // update.
                    emptyView.post(new Runnable() {
                        @Override
                        public void run() {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    });
                }

                // Null means the fetch failed; onSuccess checks for it and skips the update.
                return info;
            }

            @Override
            protected void onPreExecute() throws Exception {
                // During a pull refresh the progress dialog is dismissed so only the spinner
                // shows.
                if (refreshLayout.isRefreshing()) {
                    dismissProgress();
                } else {
                    super.onPreExecute();
                }
            }

            @Override
            protected void onFinally() throws RuntimeException {
                // When onSuccess applied data it already stopped the spinner, so a spinner still
                // on here means the refresh brought nothing and the failure toast is shown.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                    ToastUtils.show(getActivity(), getResources().getString(R.string.connect_failed));
                }
                super.onFinally();
            }

            @Override
            protected void onSuccess(Navigation info) throws Exception {

                // On a null result the current views stay, and the empty view was already posted
                // from run.
                if (info != null) {
                    // The presenter calls back into this fragment's NavigationView methods to fill
                    // the lists and the carousel.
                    navigationPresenter = new NavigationPresenter(NavigationFragment.this, info);
                    navigationPresenter.upDate();
                    // Data arrived, so the content replaces the empty view.
                    mainView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                        ToastUtils.show(getActivity(), getResources()
                                .getString(R.string.navigation_update_success));
                    }
                }

                super.onSuccess(info);
            }


        }

                .execute();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        //下拉刷新
        refreshLayout.setColorSchemeResources(R.color.spinner_blue);
        // A pull gesture calls onRefresh, which reloads through updateInfo.
        refreshLayout.setOnRefreshListener(this);

        //广告栏
        advertisementPager.setOnClickListener(this);
        advertisementPager.getViewPager().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Pull-to-refresh is turned off while the carousel is dragged so horizontal swipes
                // are not taken as a refresh; lifting the finger or a cancel turns it back on.
                refreshLayout.setEnabled(false);
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        refreshLayout.setEnabled(true);
                        break;
                }
                // Returning false lets the view pager still handle the swipe itself.
                return false;
            }
        });

        //功能栏
        functionCareerTalk.setOnClickListener(this);
        functionPractice.setOnClickListener(this);
        functionStrategy.setOnClickListener(this);

        // The two lists have separate listeners because their items map to different callbacks.
        hotList.setOnItemClickListener(new HotListItemClickListener());

        suitedList.setOnItemClickListener(new SuitedListItemClickListener());

        initCursorButton();
        // Loading starts only after every listener is set, so results land in fully wired views.
        updateInfo();
    }

    private void initCursorButton() {
        topCursor.setOnClickListener(this);

        // The two animations mirror each other, sliding the button down by 1.5 times its own
        // height and back in 200 ms. fillAfter is off because visibility is set directly after
        // each start.
        final TranslateAnimation animationDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.5f);
        animationDown.setFillAfter(false);
        animationDown.setDuration(200);
        final TranslateAnimation animationUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        animationUp.setFillAfter(false);
        animationUp.setDuration(200);

        mainView.setScrollListener(new ListenerAbleScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ListenerAbleScrollView scrollView, int x, int y, int oldx, int oldy) {
                // 处理滚动状态，并显示上升Button
                if (y <= 0) {
                    // Refresh is enabled only at the very top, so a downward drag mid-page scrolls
                    // the content.
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
                // The carousel height is the threshold below which the back-to-top button is
                // hidden.
                int baseHeight = advertisementPager.getHeight();
                // The button hides when the view is within the carousel height or scrolling down
                // by more than 1 px. For example, with a base of 400, a move from y 790 to 800 is
                // +10 and hides it.
                if ((y <= baseHeight && topCursor.getVisibility() == View.VISIBLE) ||
                        (y > baseHeight && (y - oldy) > 1 && topCursor.getVisibility() == View.VISIBLE)) {
                    topCursor.startAnimation(animationDown);
                    topCursor.setVisibility(View.GONE);
                } else if (y > baseHeight && topCursor.getVisibility() == View.GONE &&
                        (y - oldy) < 1) {
                    topCursor.startAnimation(animationUp);
                    topCursor.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_baseview, container, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navigation_cursor_back_top:
                // Jumps to the top of the scroll view without animation.
                mainView.scrollTo(0, 0);
                break;
            case R.id.advertisement_pager:
                // Shows the pager's current item index as a toast.
                Toast.makeText(getActivity(), "You press the " + advertisementPager.getCurrentItem() + " layout", Toast.LENGTH_SHORT)
                        .show();
                break;
            case R.id.navigation_function_logo_career_talk:
                onNavigationClickListener.onFunctionClick(FUNC_RECRUITMENT);
                break;
            case R.id.navigation_function_logo_practice:
                onNavigationClickListener.onFunctionClick(FUNC_PRACTICE);
                break;
            case R.id.navigation_function_logo_strategy:
                onNavigationClickListener.onFunctionClick(FUNC_STRATEGY);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        updateInfo();
    }

    @Override
    public void updateViewPager(List<Carousel> urls) {
        advertisementPager.setImages(urls);
        advertisementPager.setScrollAble(true);
        // The carousel delay is given in milliseconds: 8 * 1000 is 8000 ms.
        advertisementPager.setDelayedTime(8 * 1000L);
    }

    @Override
    public void updateHotCompany(Collection<Company> companies) {
        // A new adapter on each load replaces every previous row.
        hotList.setAdapter(new HotCompanyAdapter(getActivity(), companies));
    }

    @Override
    public void updateSuitableList(Collection<PracticeInfo> practiceInfos, Collection<RecruitmentInfoXd> recruitmentInfoXds) {
        suitedList.setAdapter(new SuitedPracticeAdapter(getActivity(), practiceInfos, recruitmentInfoXds));
    }

    public interface OnNavigationClickListener {
        void onFunctionClick(int funcTag);

        void onHotCompanyClick(int tag);

        void onSuitedPracticeClick(int tag);

        void onSuitedRecruitmentClick(int tag);
    }

    private class SuitedListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The listener dispatches on the item's runtime type; items of neither type are
            // ignored.
            Object obj = adapterView.getAdapter().getItem(position);

            if (obj instanceof PracticeItemInfo) {
                onNavigationClickListener.onSuitedPracticeClick(((PracticeItemInfo) obj).getId());
            } else if (obj instanceof RecruitmentItemInfo) {
                onNavigationClickListener.onSuitedRecruitmentClick(((RecruitmentItemInfo) obj).getId());
            }
        }
    }

    private class HotListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Assumes the hot list's adapter returns Company items, as HotCompanyAdapter does.
            Company company = (Company) adapterView.getAdapter().getItem(position);
            onNavigationClickListener.onHotCompanyClick(company.getId());
        }
    }
}
