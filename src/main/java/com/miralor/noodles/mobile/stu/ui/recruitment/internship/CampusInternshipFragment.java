/*
 * Shows one internship posting in a WebView and lets the user apply to it, star it, share it and
 * open a treasure reward attached to it. onActivityCreated starts LoadWebView, which fetches the
 * posting, loads its app page, enables or greys the apply button by whether an HR mail is present
 * and reveals the treasure button when a treasure exists. The fetched posting is kept in
 * mInternshipInfoXd, and initPopupWindow reads it to build the share link, text and icons. The
 * star state is read from the server when the options menu is built and toggled from the menu. A
 * share from the treasure view reports the treasure and shows its amount and code; any completed
 * share passes the user name to PreferenceUtils.resetDeliveryTime.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.internship;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.InternshipInfoXd;
import com.miralor.noodles.data.api.core.ResourceNotExistException;
import com.miralor.noodles.mobile.library.account.AuthenticatedUserTask;
import com.miralor.noodles.mobile.library.core.ProgressDialogTask;
import com.miralor.noodles.mobile.library.ui.ApplicationFragment;
import com.miralor.noodles.mobile.library.util.PreferenceUtils;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.AppContext;
import com.miralor.noodles.mobile.stu.IntentStart;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.recruitment.DeliveryDialogFragment;
import com.miralor.noodles.mobile.stu.ui.recruitment.MoreOptionsPopupWindow;
import com.miralor.noodles.mobile.stu.ui.recruitment.treasure.TreasureView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.social.noodles.api.DeliveryOperations;
import org.springframework.social.noodles.api.InternshipInfoOperations;
import org.springframework.web.client.ResourceAccessException;

public class CampusInternshipFragment extends ApplicationFragment implements View
        .OnClickListener {
    /**
     * Argument keys written by newInstance and read in onCreate; CampusInternshipViewActivity uses
     * the same literal strings for its intent extras.
     */
    public static final String INTERNSHIP_INFO_ID = "internshipInfo_id";
    public static final String INTERNSHIP_ISFIRST = "internshipInfo_isFirst";
    private int internshipInfoId;
    /**
     * Set to true by showTreasureCode; from then on a share touch on the treasure view opens share
     * type 2 instead of type 1.
     */
    private boolean hasShare;

    private int treasureId;
    /**
     * Stays "0" until initPopupWindow reads the treasure's money, and is shown in the treasure
     * view by showTreasureCode.
     */
    private String treasureNub = "0";
    private String treasureCode;
    private String treasureButtonText;
    /**
     * Static, so every instance shares one value; each onCreate overwrites it, and
     * onCreateOptionsMenu reads whatever the latest instance stored.
     */
    private static boolean isFirst;

    @Inject
    private InternshipInfoOperations internshipInfoService;
    @Inject
    private DeliveryOperations mDeliveryOperations;

    private WebView mInternshipView;
    private TextView mDeliveryButton;
    private TextView mFindButton;
    private ImageView mTreasureButton;

    private TreasureView mTreasureView;

    /**
     * Assigned only when the posting returns a non-empty app URL.
     */
    private String html_url_app;

    /**
     * Stores the id and flag in the fragment arguments, which the framework keeps across
     * re-creation; onCreate reads them back, so the fragment must be built through this method.
     */
    public static CampusInternshipFragment newInstance(int internshipInfoId, boolean isFirst) {
        CampusInternshipFragment fragment = new CampusInternshipFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(INTERNSHIP_INFO_ID, internshipInfoId);
        bundle.putBoolean(INTERNSHIP_ISFIRST, isFirst);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        internshipInfoId = getArguments().getInt(INTERNSHIP_INFO_ID);
        isFirst = getArguments().getBoolean(INTERNSHIP_ISFIRST);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.campus_recruitment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mInternshipView = (WebView) view.findViewById(R.id.recruitment_view);
        WebSettings webSettings = mInternshipView.getSettings();
        // The posting page needs JavaScript and DOM storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Every link tapped in the page goes through WebViewClientFixed.
        mInternshipView.setWebViewClient(new WebViewClientFixed());
        mDeliveryButton = (TextView) view.findViewById(R.id.delivery_button);
        mFindButton = (TextView) view.findViewById(R.id.delivery_find);
        mTreasureButton = (ImageView) view.findViewById(R.id.treasure_button);
        mTreasureView = (TreasureView) view.findViewById(R.id.treasureView);

        // The find button is never used on this screen, so it is always hidden.
        mFindButton.setVisibility(View.GONE);
        mDeliveryButton.setOnClickListener(this);
        mTreasureButton.setOnClickListener(this);
        // The share touch picks the popup type by hasShare: type 1 before the treasure has been
        // shared, type 2 after. The cancel touch only hides the treasure view.
        mTreasureView.setOnTouchListener(new TreasureView.OnTouchListener() {
            @Override
            public boolean onTouchEventShare(View v, MotionEvent event) {
                if (!hasShare) {
                    initPopupWindow(1);
                } else {
                    initPopupWindow(2);
                }
                return true;
            }

            @Override
            public boolean onTouchEventCancle(View v, MotionEvent event) {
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
            default:
                break;
        }
    }

    /**
     * The button is hidden once the view is open; only LoadWebView makes it visible again.
     */
    private void openTreasure() {
        mTreasureView.setVisibility(View.VISIBLE);
        mTreasureButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Limits applications per user per day. The SharedPreferences key joins the user name, the
     * word delivery and today's date in yyyy-MM-dd form, so each day starts a fresh counter. With
     * a stored count of 4 the call is made and 5 is written; with 5 the check time > 4 shows
     * dialog state 3 and no request is sent.
     */
    private void deliveryResume() {
        String userName;
        if (AppContext.resume != null) {
            userName = AppContext.resume.getName();
        } else {
            // With no resume every user falls back to the same single-space name, so they share
            // one counter.
            userName = " ";
        }
        final SharedPreferences sp = getActivity().getSharedPreferences("delivery", Context
                .MODE_PRIVATE);
        final String today = userName + "delivery" + new SimpleDateFormat("yyyy-MM-dd").format
                (new Date());
        // A missing key reads as 0, the first application of the day.
        final int time = sp.getInt(today, 0);
        if (time > 4) {
            showDeliveryDialogFragment(3);
        } else {
            new ProgressDialogTask<Void>(getActivity()) {
                @Override
                protected Void run(Account account) throws Exception {
                    mDeliveryOperations.deliveryResumeInPractice(internshipInfoId);
                    return null;
                }

                @Override
                protected void onSuccess(Void aVoid) throws Exception {
                    super.onSuccess(aVoid);
                    showDeliveryDialogFragment(0);
                    // The count rises only after the server accepts the application, so failed
                    // attempts do not use up the daily limit.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt(today, time + 1);
                    editor.commit();
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                    // Maps failures to dialog states: state 4 and state 2 for the two known
                    // messages, a toast for a connection failure, state 1 for anything else. A
                    // ResourceNotExistException with any other message shows no dialog.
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
     * Opens the result dialog with the given state in its "state" argument; the dialog's share
     * action opens the normal posting share, type 0. Needs the fragment to be attached, as it uses
     * getActivity.
     */
    public void showDeliveryDialogFragment(int state) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        DeliveryDialogFragment dialogFragment = new DeliveryDialogFragment();
        dialogFragment.setOnClickShareListener(new DeliveryDialogFragment.OnClickShareListener() {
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here, after onViewCreated has found the WebView and buttons that
        // LoadWebView.onSuccess fills in.
        LoadWebView loadWebView = new LoadWebView(getActivity());
        loadWebView.execute();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_star, menu);

        // Relies on the order in R.menu.menu_star: item 0 is back-home and item 1 is the star.
        MenuItem backhome = menu.getItem(0);
        if (isFirst) {
            backhome.setVisible(false);
        }

        final MenuItem starItem = menu.getItem(1);
        // The result of isStared is ignored: the posting counts as starred when the call returns
        // without an exception, and any exception, including a network failure, shows the hollow
        // star.
        new AuthenticatedUserTask<InternshipInfoXd>(getActivity()) {

            @Override
            protected InternshipInfoXd run(Account account) throws Exception {
                internshipInfoService.isStared(internshipInfoId);
                return null;
            }

            @Override
            protected void onSuccess(InternshipInfoXd internshipInfoXd) throws Exception {
                super.onSuccess(internshipInfoXd);
                setInternshipInfoStar(starItem, true);
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                setInternshipInfoStar(starItem, false);
            }
        }.execute();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Whether to cancel or add the star is read from the item's checked flag, which
        // setInternshipInfoStar sets; the flag changes only in onSuccess, so run and onSuccess see
        // the same value. On failure the icon and flag stay as they were.
        if (item.getItemId() == R.id.menu_star) {
            new ProgressDialogTask<Void>(getActivity()) {
                @Override
                protected Void run(Account account) throws Exception {
                    Map<String, Integer> map = new HashMap<String, Integer>(1);
                    map.put("id", internshipInfoId);
                    if (item.isChecked()) {
                        internshipInfoService.cancelInternshipStar(internshipInfoId);
                    } else {
                        internshipInfoService.postInternshipStar(internshipInfoId);
                    }
                    return null;
                }

                @Override
                protected void onSuccess(Void aVoid) throws Exception {
                    super.onSuccess(aVoid);
                    if (item.isChecked()) {
                        setInternshipInfoStar(item, false);
                        ToastUtils.show(getActivity(), R.string.collect_dismiss);
                    } else {
                        setInternshipInfoStar(item, true);
                        HashMap<String, String> mapH = new HashMap<String, String>();
                        mapH.put("collect", getString(R.string.campus_recruitment_collect));
                        // Records an analytics event only when a star is added, not when one is
                        // removed.
                        MobclickAgent.onEvent(getActivity(), "NAE_CollectCareerTalk", mapH);
                        ToastUtils.show(getActivity(), R.string.collect_success);
                    }
                }
            }.execute();
        }

        // Opens the general share popup, type 0.
        if (item.getItemId() == R.id.menu_more) {
            initPopupWindow(0);
        }

        if (item.getItemId() == R.id.menu_backhome) {
            IntentStart.startHomeFromDetail(getActivity());
        }

        // Every item, handled here or not, is also passed on to the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The checked flag holds the star state that onOptionsItemSelected reads to decide the next
     * action.
     */
    private void setInternshipInfoStar(MenuItem item, boolean isCollected) {
        if (isCollected) {
            item.setIcon(R.drawable.ic_star_solid_24dp);
            item.setChecked(true);
        } else {
            item.setIcon(R.drawable.ic_star_hollow_24dp);
            item.setChecked(false);
        }
    }

    /**
     * Fetches the posting with a progress dialog and fills the screen from it.
     */
    class LoadWebView extends ProgressDialogTask<InternshipInfoXd> {

        protected LoadWebView(Context context) {
            super(context);
        }

        @Override
        protected InternshipInfoXd run(Account account) throws Exception {
            return internshipInfoService.getInternshipInfo(internshipInfoId);
        }

        @Override
        protected void onSuccess(InternshipInfoXd internshipInfoXd) throws Exception {
            super.onSuccess(internshipInfoXd);
            // Stored first so initPopupWindow can use it; before this runs, initPopupWindow sees
            // null and builds a popup with empty text and no link.
            mInternshipInfoXd = internshipInfoXd;
            if (!TextUtils.isEmpty(internshipInfoXd.getHtmlUrlApp())) {
                html_url_app = internshipInfoXd.getHtmlUrlApp();
                mInternshipView.loadUrl(html_url_app);
            }
            // Applying is only possible when the posting has an HR mail; otherwise the button is
            // disabled and greyed.
            if (TextUtils.isEmpty(internshipInfoXd.getHrMail())) {
                mDeliveryButton.setEnabled(false);
                mDeliveryButton.setBackgroundColor(getResources().getColor(R.color.light_grey));
            } else {
                mDeliveryButton.setBackgroundColor(getResources().getColor(R.color.blue));
            }

            // The treasure button appears only for postings with a treasure; its id is kept for
            // showTreasureCode to report.
            if (mInternshipInfoXd.getTreasure() != null) {
                mTreasureButton.setVisibility(View.VISIBLE);
                CampusInternshipFragment.this.treasureId = mInternshipInfoXd.getTreasure().getId();
            }
        }
    }

     /**
      * Routes every link tap itself and always returns true, so the WebView never follows a link
      * on its own.
      */
     class WebViewClientFixed extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links to other practice pages open a new detail screen. The id is parsed from the
            // last path segment; when that is not a numeric id the page loads in this WebView. The
            // new screen is started with isFirst false, so it shows back-home.
            if (url.contains("Mobile") && url.contains("Practice")) {
                String segment = Uri.parse(url).getLastPathSegment();
                try {
                    int id = Integer.parseInt(segment);
                    startActivity(CampusInternshipViewActivity.createIntent(id, false));
                } catch (NumberFormatException e) {
                    view.loadUrl(url);
                }
            } else {
                // Other links go to an external app when one can handle the URL; otherwise they
                // stay in this WebView.
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (it.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(it);
                } else {
                    view.loadUrl(url);
                }
            }
            return true;
        }
    }

    /**
     * Null until LoadWebView succeeds.
     */
    private InternshipInfoXd mInternshipInfoXd;
    /**
     * Builds and shows the share popup. Type 0 shares the posting's web URL with enterprise name,
     * college and a recommend title. Types 1 and 2 share the treasure URL with its before- or
     * after-share title and treasure images; they read getTreasure without a null check and are
     * reached only from the treasure view, whose button is shown only when a treasure exists.
     */
    private void initPopupWindow(final int shareType) {
        // 默认分享图标

        String html_url_web = "";
        String enterpriseName;
        String collegeName;
        String shareContent = "";
        String shareTitle = "";
        int shareIconId = R.drawable.app_icon_share;
        int shareImgId = 0;

        if (mInternshipInfoXd != null) {
            enterpriseName = mInternshipInfoXd.getEnterpriseName();
            collegeName = mInternshipInfoXd.getCollege().getName();
            if (mInternshipInfoXd.getTreasure() != null) {
                // Money and code are turned into strings by concatenation, so a null code becomes
                // the text "null".
                treasureNub = mInternshipInfoXd.getTreasure().getMoney() + "";
                treasureCode = mInternshipInfoXd.getTreasure().getCode() + "";//宝箱验证码
                html_url_web = mInternshipInfoXd.getTreasure().getUrl();
            }
            treasureButtonText = "炫耀一下";
            switch (shareType) {
                case 1:
                    shareTitle = mInternshipInfoXd.getTreasure().getBeforeShare();
                    shareIconId = R.drawable.ic_money;
                    shareImgId = R.drawable.share_treasure;
                    break;
                case 2:
                    shareTitle = mInternshipInfoXd.getTreasure().getAfterShare();
                    shareIconId = R.drawable.ic_money;
                    shareImgId = R.drawable.share_treasure2;
                    break;
                default:
                    // Type 0 replaces any treasure URL set above with the posting's web URL.
                    html_url_web = mInternshipInfoXd.getHtmlUrlWeb();
                    shareContent = enterpriseName + "实习\n" + collegeName;
                    shareTitle = getResources().getString(R.string.recommend_title_intership);
                    shareIconId = R.drawable.app_icon_share;
                    break;
            }
        }
        // The content argument is shareContent followed by shareTitle; for types 1 and 2
        // shareContent is empty, so content equals the title.
        MoreOptionsPopupWindow popupWindow = new MoreOptionsPopupWindow(getActivity(),
                html_url_web,
                shareContent + shareTitle,
                shareTitle,
                shareIconId, mInternshipView,
                shareType, shareImgId);

        switch (shareType) {
            // The treasure share hides six entries of the popup; types 0 and 2 keep them all.
            case 1:
                popupWindow.
                        hideCopyLink().
                        hideOpenInChrome().
                        hideScreenshot().
                        hideQQ().
                        hideSina().
                        hideWechat();
                break;
            case 0:
                break;
            case 2:
                break;
        }
        popupWindow.setOnShareSuccessListener(new MoreOptionsPopupWindow.OnShareSuccessListener() {
            @Override
            public void onShareSuccess(int moreOptionsMenuType) {
                // Case 1 has no break, so a treasure share shows the code and then also runs
                // reSetDeliveryTime; types 0 and 2 only do the reset.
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
        // Centred on the root view of the WebView's window.
        popupWindow.showAtLocation(mInternshipView.getRootView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Reports the treasure to the server in the background but does not wait for it: hasShare is
     * set and the amount and code are shown at once, even if the report later fails.
     */
    private void showTreasureCode() {
        new ProgressDialogTask<Void>(getActivity()) {
            @Override
            protected Void run(Account account) throws Exception {
                mDeliveryOperations.putTreasureSuccess(treasureId);
                return null;
            }
        }.execute();
        hasShare = true;
        mTreasureView.setMoneyNubAndCode(treasureNub, treasureCode, treasureButtonText);
    }

    /**重置投递次数*/
    private void reSetDeliveryTime(){
        // Uses the same single-space fallback name as deliveryResume.
        String userName = " ";
        if(AppContext.resume != null){
            userName = AppContext.resume.getName();
        }
        PreferenceUtils.resetDeliveryTime(getActivity(), userName);
    }

}
