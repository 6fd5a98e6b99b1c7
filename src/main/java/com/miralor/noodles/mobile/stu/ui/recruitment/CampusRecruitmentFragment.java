/*
 * Shows one campus recruitment talk in a WebView and lets the student deliver a resume, find the
 * venue on a map, star the talk and share it, including a treasure reward flow. After the activity
 * is created, LoadWebView fetches the RecruitmentInfoXd for the id in the fragment arguments and
 * stores it in mRecruitmentInfoXd. It then loads the app page and enables or greys out the
 * delivery, map and treasure controls; later handlers read that shared field. Resume delivery is
 * capped per user per day by a counter in the "delivery" SharedPreferences, and a successful share
 * resets it. Sharing goes through initPopupWindow, whose shareType picks the content and what runs
 * on success.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.Toaster;
import com.google.inject.Inject;
import com.miralor.noodles.data.api.RecruitmentInfoXd;
import com.miralor.noodles.data.api.core.ResourceNotExistException;
import com.miralor.noodles.mobile.library.account.AuthenticatedUserTask;
import com.miralor.noodles.mobile.library.core.ProgressDialogTask;
import com.miralor.noodles.mobile.library.ui.ApplicationFragment;
import com.miralor.noodles.mobile.library.util.DensityUtil;
import com.miralor.noodles.mobile.library.util.PreferenceUtils;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.AppContext;
import com.miralor.noodles.mobile.stu.IntentStart;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.recruitment.event.CalendarEventActivity;
import com.miralor.noodles.mobile.stu.ui.recruitment.treasure.TreasureView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.social.noodles.api.DeliveryOperations;
import org.springframework.social.noodles.api.RecruitmentInfoOperations;
import org.springframework.web.client.ResourceAccessException;

public class CampusRecruitmentFragment extends ApplicationFragment implements
        View.OnClickListener {

    private TextView mDeliveryButton;
    private TextView mFindButton;
    private ImageView mTreasureButton;

    /**
     * Argument keys, also used by CampusRecruitmentViewActivity as intent extra names, so both
     * sides must keep the same strings.
     */
    public static final String   RECRUITMENT_INFO_ID = "recruitmentInfo_id";
    public static final String   RECRUITMENT_ISFIRST     = "recruitment_isFirst";
    private int recruitmentInfoId;

    /**
     * Null until LoadWebView.onSuccess stores the fetched record; findAddressInMap and
     * initPopupWindow check for null before reading it.
     */
    private RecruitmentInfoXd mRecruitmentInfoXd;

    @Inject
    private RecruitmentInfoOperations recruitmentInfoService;

    private WebView mRecruitmentView;

    /**
     * Set only when the record has a non-empty app URL; isPageHost compares link hosts against it.
     */
    private String html_url_app;
    /**
     * Starts as "0" and is overwritten from the treasure money each time initPopupWindow runs with
     * a treasure present.
     */
    private String treasureNub = "0";
    private String treasureCode;
    private String treasureButtonText;

    /**
     * False until showTreasureCode runs; it decides whether touching the treasure view's share
     * area opens share type 1 or type 2.
     */
    private boolean hasShare;

    private int treasureId;
    /**
     * Static, so the value from the most recently created instance is what onCreateOptionsMenu
     * sees for every instance.
     */
    private static boolean isFirst;
    private Date date;// 解析的时间

    private String address;
    private String enterpriseName;

    private TreasureView mTreasureView;

    @Inject
    private DeliveryOperations mDeliveryOperations;

    public CampusRecruitmentFragment() {
    }

    /**
     * Stores the id and flag as arguments so they survive fragment recreation; onCreate reads them
     * back.
     */
    public static CampusRecruitmentFragment newInstance(int recruitmentInfoId,boolean isFirst) {
        CampusRecruitmentFragment f = new CampusRecruitmentFragment();
        Bundle args = new Bundle();
        args.putInt(RECRUITMENT_INFO_ID, recruitmentInfoId);
        args.putBoolean(RECRUITMENT_ISFIRST, isFirst);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        // getInt returns 0 if the fragment was created without newInstance and the key is absent.
        recruitmentInfoId = getArguments().getInt(RECRUITMENT_INFO_ID);
        isFirst = getArguments().getBoolean(RECRUITMENT_ISFIRST);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.campus_recruitment,
                container, false);

        return rootView;
    }

    @Override
    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecruitmentView = (WebView) view.findViewById(R.id.recruitment_view);
        WebSettings webSettings = mRecruitmentView.getSettings();
        // Page script reaches WebAppInterface as the global object "Android", so a call like
        // Android.clockHandle() runs clockHandle.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // WebViewClientFixed intercepts every navigation, so links in the page never navigate the
        // WebView by default.
        mRecruitmentView.setWebViewClient(new WebViewClientFixed());
        mRecruitmentView.addJavascriptInterface(new WebAppInterface(
                getActivity()), "Android");

        mDeliveryButton = (TextView) view.findViewById(R.id.delivery_button);
        mFindButton = (TextView) view.findViewById(R.id.delivery_find);
        mTreasureButton = (ImageView) view.findViewById(R.id.treasure_button);
        mTreasureView=(TreasureView) view.findViewById(R.id.treasureView);

        Drawable drawableLeft = getResources().getDrawable(R.drawable.find_address);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to a
        // 24dp square converted to pixels.
        drawableLeft.setBounds(0, 0, DensityUtil.dip2px(getActivity(), 24), DensityUtil.dip2px(getActivity(), 24));
        mFindButton.setCompoundDrawables(drawableLeft, null, null,null);
        mDeliveryButton.setOnClickListener(this);
        mFindButton.setOnClickListener(this);
        mTreasureButton.setOnClickListener(this);

        mTreasureView.setOnTouchListener(new TreasureView.OnTouchListener() {
            @Override
            public boolean onTouchEventShare(View view, MotionEvent motionEvent) {
                // Before a successful treasure share the popup uses type 1 (before-share content);
                // afterwards it uses type 2.
                if (!hasShare) {
                    initPopupWindow(1);
                } else {
                    initPopupWindow(2);
                }
                return true;
            }

            @Override
            public boolean onTouchEventCancle(View view, MotionEvent motionEvent) {
                mTreasureView.setVisibility(View.INVISIBLE);
                return true;
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.treasure_button:
                openTreasure();
                break;
            case R.id.delivery_button:
                deliveryResume();
                break;
            case R.id.delivery_find:
                findAddressInMap();
                break;
        }
    }

    private void openTreasure() {
        mTreasureView.setVisibility(View.VISIBLE);
        mTreasureButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Searches by the college name, not the talk's address field, and with an empty string when
     * the record has not loaded. When the Google Maps app is installed the intent targets its Maps
     * activity directly; otherwise a Baidu geocoder page is opened by whatever app handles the
     * view intent.
     */
    private void findAddressInMap() {

        String address="";
        if (mRecruitmentInfoXd !=null) {
            address = mRecruitmentInfoXd.getCollege().getName();
        }
        if(isAppInstalled("com.google.android.apps.maps")){
            Uri uri = Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q="+address);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(0);
            it.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
            startActivity(it);
        }else {
            Uri uri = Uri.parse("http://api.map.baidu.com/geocoder?address="+address+"&output=html");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.setData(uri);
            startActivity(it);
        }
    }

    //判断应用是否安装
    private boolean isAppInstalled(String strApp) {
        // getApplicationInfo throws NameNotFoundException for a package that is not installed,
        // which is the only way this returns false.
        boolean appInstalled = false;
        try {
            getActivity().getPackageManager().getApplicationInfo(  strApp,   0);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

    /*投简历,对话框，分享邀请投简历*/
    private void deliveryResume() {
        // With no resume loaded every delivery uses the name " ", so all such attempts share one
        // counter key.
        String userName = " ";
        if (AppContext.resume != null) {
            userName = AppContext.resume.getName();
        }

        final SharedPreferences sp = getActivity().getSharedPreferences(
                "delivery", Context.MODE_PRIVATE);

        //获取今日的投递的记录
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The key is name + "delivery" + the date as yyyy-MM-dd, so each day starts a fresh
        // counter at 0.
        final String today = userName + "delivery" + dateFormat.format(new Date());
        final int time = sp.getInt(today, 0);
        // Counts 0 through 4 are let through, so five successful deliveries are allowed per key;
        // the sixth attempt shows dialog state 3 without contacting the server.
        if (time > 4) {
            showDeliveryDialogFragment(3);
        } else {
            new ProgressDialogTask<Void>(getActivity()) {

                @Override
                protected Void run(Account account) throws Exception {
                    mDeliveryOperations
                            .deliveryResumeInRecruitment(recruitmentInfoId);
                    return null;
                }

                @Override
                protected void onSuccess(Void aVoid) throws Exception {
                    super.onSuccess(aVoid);
                    // The counter rises only after the server accepts the delivery; failed
                    // attempts do not use up the daily allowance.
                    showDeliveryDialogFragment(0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt (today, time + 1);
                    editor.commit();
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                    // Two exact server messages map to dialog states: 4 for a returned resume and
                    // 2 for an earlier delivery. Any other ResourceNotExistException message shows
                    // no dialog here. Network access failures show a toast, and any other error
                    // shows state 1.
                    if (e instanceof ResourceNotExistException) {
                        if (e.getMessage().equals("Your resume has been returned")) {
                            showDeliveryDialogFragment(4);
                        } else if (e.getMessage().equals("You have been delivered")) {
                            showDeliveryDialogFragment(2);
                        }
                    } else if (e instanceof ResourceAccessException) {
                        ToastUtils.show(getActivity(), getString(R.string.connect_failed));
                    } else {
                        showDeliveryDialogFragment(1);
                    }
                }
            }.execute();
        }
    }

    /**
     * The state code travels in the "state" argument; callers here use 0 success, 1 general
     * failure, 2 already delivered, 3 daily limit, 4 resume returned. The dialog's share action
     * opens the general share popup, type 0.
     */
    public void showDeliveryDialogFragment(int state) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        DeliveryDialogFragment dialogFragment = new DeliveryDialogFragment();
        dialogFragment.setOnClickShareListener(
                new DeliveryDialogFragment.OnClickShareListener() {
                    @Override
                    public void showSharePop() {
                        initPopupWindow(0);
                    }
                });
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fm, "delivery_dialog_fragment");
    }

    /*
        进入页面显示loading的进度圈直至加载页面完毕
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Loading starts here, after onViewCreated, so the WebView and buttons that onSuccess
        // touches already exist.
        super.onActivityCreated(savedInstanceState);
        LoadWebView loadWebView = new LoadWebView(getActivity());
        loadWebView.execute();
    }

    /**
     * run fetches the record through the injected service; onSuccess stores it and applies it to
     * the WebView and buttons.
     */
    class LoadWebView extends ProgressDialogTask<RecruitmentInfoXd>{

        protected  LoadWebView(Context context){
            super(context);
        }

        @Override
        protected RecruitmentInfoXd run(Account account) throws Exception {
            RecruitmentInfoXd recruitmentInfoXd=recruitmentInfoService.getRecruitmentInfo(recruitmentInfoId);
            return recruitmentInfoXd;
        }

        @Override
        protected void onSuccess(final RecruitmentInfoXd recruitmentInfoXd)
                throws Exception {
            super.onSuccess(recruitmentInfoXd);
            mRecruitmentInfoXd = recruitmentInfoXd;

            // With no app URL the WebView stays blank and html_url_app stays null, so isPageHost
            // later returns false for every link.
            if (!TextUtils.isEmpty(recruitmentInfoXd.getHtmlUrlAppV4())) {
                html_url_app = recruitmentInfoXd.getHtmlUrlAppV4();
                mRecruitmentView.loadUrl(html_url_app);
            }
            // Resume delivery needs an HR mail address; without one the button is disabled and
            // grey, otherwise it is coloured blue.
            if (TextUtils.isEmpty(recruitmentInfoXd.getHrMail())) {
                mDeliveryButton.setEnabled(false);
                mDeliveryButton.setBackgroundColor(getResources().getColor(
                        R.color.light_grey));
            } else {
                mDeliveryButton.setBackgroundColor(getResources().getColor(
                        R.color.blue));
            }

            // The treasure id is kept for showTreasureCode, which reports the share reward to the
            // server.
            if (mRecruitmentInfoXd.getTreasure()!=null){
                mTreasureButton.setVisibility(View.VISIBLE);
                treasureId=mRecruitmentInfoXd.getTreasure().getId();
            }

            // This button is gated on the address field, while findAddressInMap searches by the
            // college name.
            if (TextUtils.isEmpty(mRecruitmentInfoXd.getAddress())) {
                mFindButton.setEnabled(false);
                mFindButton.setBackgroundColor(getResources().getColor(
                        R.color.light_grey));
            }else {
                mFindButton.setBackgroundColor(getResources().getColor(
                        R.color.resume_yellow));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,
                                    MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The code expects item 0 of menu_star to be back-home and item 1 to be the star.
        inflater.inflate(R.menu.menu_star, menu);
        MenuItem backhome = menu.getItem(0);
        if(isFirst == true) {
          backhome.setVisible(false);
        }
        final MenuItem item1 = menu.getItem(1);
        // Success of getRecruitmentInfoById is read as "already starred" and draws the solid star;
        // any exception draws the hollow star. The returned record is discarded.
        new AuthenticatedUserTask<RecruitmentInfoXd>(getActivity()){
            @Override
            protected RecruitmentInfoXd run(Account account) throws Exception {
                RecruitmentInfoOperations operations = get(RecruitmentInfoOperations.class);
                operations.getRecruitmentInfoById(recruitmentInfoId);
                return null;
            }

            @Override
            protected void onSuccess(RecruitmentInfoXd recruitmentInfoXd) throws Exception {
                super.onSuccess(recruitmentInfoXd);
                setRecruitmentInfoStar(item1,true);
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                setRecruitmentInfoStar(item1,false);
            }
        }.execute();

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The checked state set by setRecruitmentInfoStar chooses the call: checked deletes the
        // star, unchecked posts {"id": recruitmentInfoId}. onSuccess reads isChecked again before
        // flipping it, and run does not change it, so both branches agree.
        if (item.getItemId() == R.id.menu_star) {
            new ProgressDialogTask<Void>(getActivity()) {
                @Override
                protected Void run(Account account) throws Exception {
                    Map<String, Integer> map = new HashMap<>(1);
                    map.put("id", recruitmentInfoId);
                    RecruitmentInfoOperations operations = get(RecruitmentInfoOperations.class);
                    if (item.isChecked()) {
                        operations.deleteRecruitmentStar(recruitmentInfoId);
                    } else {
                        operations.postRecruitmentStar(map);
                    }
                    return null;
                }

                @Override
                protected void onSuccess(Void aVoid) throws Exception {
                    super.onSuccess(aVoid);
                    if (item.isChecked()) {
                        setRecruitmentInfoStar(item,false);
                        ToastUtils.show(getActivity(),R.string.collect_dismiss);
                    } else {
                        setRecruitmentInfoStar(item,true);
                        HashMap<String,String> mapH=new HashMap<>();
                        mapH.put("collect", getString(R.string.campus_recruitment_collect));
                        // Records an analytics event for starring, labelled with the collect
                        // string.
                        MobclickAgent.onEvent(getActivity(), "NAE_CollectCareerTalk", mapH);

                        ToastUtils.show(getActivity(),R.string.collect_success);
                    }
                }

            }.execute();

        }
            // The more item opens the general share popup (type 0).
            if (item.getItemId() == R.id.menu_more) {
                initPopupWindow(0);
            }
        if (item.getItemId() ==R.id.menu_backhome){
            IntentStart.startHomeFromDetail(getActivity());
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Icon and checked state change together because onOptionsItemSelected relies on the checked
     * state to decide between delete and post.
     */
    private void setRecruitmentInfoStar(MenuItem menuItem, boolean isCollected) {
        if (isCollected) {
            menuItem.setIcon(R.drawable.ic_star_solid_24dp);
            menuItem.setChecked(true);
        } else {
            menuItem.setIcon(R.drawable.ic_star_hollow_24dp);
            menuItem.setChecked(false);
        }
    }

    //弹出自定义控件
    private void initPopupWindow(final int shareType) {
        //具体-分享图片&&icon
        int shareIconId = R.drawable.app_icon_share;
        // These defaults reach the popup when the record has not loaded: empty URL, content and
        // title, the app share icon, and image id 0.
        String shareContent= "";
        String shareTitle ="";
        String html_url_web="";
        int shareImgId=0;

        if (mRecruitmentInfoXd !=null){
            String enterpriseName=mRecruitmentInfoXd.getEnterpriseName();
            String collegeName=  mRecruitmentInfoXd.getCollege().getName();
            if (mRecruitmentInfoXd.getTreasure()!=null){
                // Money and code are copied into fields that showTreasureCode later shows; a
                // treasure share link replaces the empty URL.
                treasureNub=mRecruitmentInfoXd.getTreasure().getMoney()+"";
                treasureCode=mRecruitmentInfoXd.getTreasure().getCode()+"";
                html_url_web=mRecruitmentInfoXd.getTreasure().getUrl();
            }
            treasureButtonText="炫耀一下";
            // Type 1 uses the treasure's before-share title and first treasure image, type 2 its
            // after-share title and second image. Any other type shares the web page with content
            // "<enterprise>宣讲\n<college>" and the recommend title.
            switch (shareType) {
                case 1:
                    shareTitle=mRecruitmentInfoXd.getTreasure().getBeforeShare();
                    shareIconId=R.drawable.ic_money;
                    shareImgId=R.drawable.share_treasure;
                    break;
                case 2:
                    shareTitle=mRecruitmentInfoXd.getTreasure().getAfterShare();
                    shareIconId=R.drawable.ic_money;
                    shareImgId=R.drawable.share_treasure2;
                    break;
                default:
                    html_url_web = mRecruitmentInfoXd.getHtmlUrlWebV4();
                    shareContent = enterpriseName+"宣讲\n"+collegeName;
                    shareTitle = getResources().getString(R.string.recommend_title_recuit);
                    shareIconId = R.drawable.app_icon_share;
            }
        }

        // The share text is content followed by title; for types 1 and 2 the content is empty, so
        // the text is just the title.
        final MoreOptionsPopupWindow popupWindow = new MoreOptionsPopupWindow(getActivity(),
                html_url_web,shareContent + shareTitle,shareTitle,shareIconId,mRecruitmentView,shareType,shareImgId);

        //去掉分享中一些按钮
        switch (shareType){
            case 1:
                // A before-share treasure popup removes six options: copy link, open in Chrome,
                // screenshot, and the three social targets.
                popupWindow.hideCopyLink().hideOpenInChrome().hideScreenshot().hideQQ().hideSina().hideWechat();
                break;
            default:
                break;
        }

        popupWindow.setOnShareSuccessListener(
                new MoreOptionsPopupWindow.OnShareSuccessListener() {
                    @Override
                    public void onShareSuccess(int moreOptionsMenuType) {
                        // Type 1 falls through into the reset, so a treasure share both reports
                        // the code and resets the daily delivery count; types 0 and 2 only reset
                        // it. The menu type argument is not used.
                        switch (shareType) {
                            case 1:
                                showTreasureCode();
                            case 0:
                            case 2:
                                reSetDeliveryTime();
                                break;
                        }
                    }
                });

        // Shown centred on the root view of the WebView, so it sits over the whole screen.
        popupWindow.showAtLocation(mRecruitmentView.getRootView(), Gravity.CENTER,
                0, 0);
    }

    //成功获取分享奖励后，显示验证码和奖励金额
    private void showTreasureCode(){
        // The server report runs as a task while hasShare and the view update straight away,
        // without waiting for its result.
        new ProgressDialogTask<Void>(getActivity()){

            @Override
            protected Void run(Account account) throws Exception {
                mDeliveryOperations.putTreasureSuccess(treasureId);
                return null;
            }
        }.execute();
        hasShare=true;
        mTreasureView.setMoneyNubAndCode(treasureNub, treasureCode, treasureButtonText);
    }
    /*分享成功后重新设置今日投递次数*/
    private void reSetDeliveryTime() {
        // The name is chosen by the same rule as in deliveryResume, so the reset targets the same
        // user's counter.
        String userName = " ";
        if (AppContext.resume != null) {
            userName = AppContext.resume.getName();
        }
        PreferenceUtils.resetDeliveryTime(getActivity(), userName);

    }

    public class WebAppInterface {
        private Context mContext;

        public WebAppInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void clockHandle() {
            // Copies the venue, date and enterprise name into fragment fields. A calendar event
            // opens only for a date later than now; a missing or past date shows the overdue
            // toast.
            address=mRecruitmentInfoXd.getAddress();
            date=mRecruitmentInfoXd.getDate();
            enterpriseName=mRecruitmentInfoXd.getEnterpriseName();
            if (date!=null&&date.after(new Date())){
                CalendarEventActivity.startCalendarEventActivity(mContext,enterpriseName,address,date);
            }else {
                Toaster.showShort(getActivity(),R.string.recruitment_overdue);
            }
        }
    }

    /**
     * Returns true for every URL, so the WebView never follows a link itself; only same-host pages
     * are loaded here explicitly.
     */
    class WebViewClientFixed extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL containing both "Mobile" and "Recruitment" is treated as a link to another
            // talk whose id is the last path segment. For example ".../Mobile/Recruitment/123/"
            // opens talk 123, because split drops trailing empty strings. A non-numeric last
            // segment is ignored.
            if (url.contains("Mobile") && url.contains("Recruitment")) {
                String[] str = url.split("/");
                if (str.length == 0) {
                    return true;
                }
                int id;
                try {
                    id = Integer.parseInt(str[str.length - 1]);
                } catch (NumberFormatException e) {
                    return true;
                }
                // isFirst is false, so the back-home item stays visible on the talk opened from
                // the link.
                startActivity(CampusRecruitmentViewActivity.createIntent(id,false));
            }else {
                // Other links go to an external app when one can handle them; otherwise only pages
                // on the same host as the talk page load in place, and the rest are dropped.
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if ( it.resolveActivity(getActivity().getPackageManager()) !=null ){
                    startActivity(it);
                }else if (isPageHost(url)) {
                    view.loadUrl(url);
                }
            }
            return true;
        }

        /**
         * Compares hosts ignoring case; it returns false when the page URL was never set or the
         * link has no host.
         */
        private boolean isPageHost(String url) {
            if (TextUtils.isEmpty(html_url_app)) {
                return false;
            }
            String host = Uri.parse(url).getHost();
            String pageHost = Uri.parse(html_url_app).getHost();
            return host != null && host.equalsIgnoreCase(pageHost);
        }
    }

}
