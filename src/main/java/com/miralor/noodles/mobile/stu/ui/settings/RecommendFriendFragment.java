/*
 * Shows a recommend-to-a-friend web page for the signed-in user inside a dialog fragment. When the
 * view is created, an authenticated task fetches the user's profile, and its success callback
 * builds two pages from the user id, then sets up and loads the web view. After every page load a
 * small script is injected that defines showSheet, which calls back into Java to open a share
 * popup on the UI thread. Back presses step through the web view's history before the fragment
 * gives them up.
 */
package com.miralor.noodles.mobile.stu.ui.settings;

import android.accounts.Account;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.User;
import com.miralor.noodles.mobile.library.account.AuthenticatedUserTask;
import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.recruitment.MoreOptionsPopupWindow;

import org.springframework.social.noodles.api.UserOperations;

import roboguice.inject.InjectView;

/**
 * 描述：推荐给朋友的fragment
 */
public class RecommendFriendFragment extends DialogFragment implements OnWebViewCanGoBackListener {

    @InjectView(R.id.setting_webview)
    private WebView mRecommendView;
    @Inject
    private UserOperations userService;
    /**
     * These three stay null until the profile arrives; the page that can open the popup is only
     * loaded after they are set.
     */
    private Integer userid;
    private String html_url;
    private String urlforrecommend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recomfriend, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The fetch is asynchronous, so the web view is configured later in onSuccess, not here.
        getMyUserInfo();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getString(R.string.recommend_friend_title));
    }


    public void getMyUserInfo() {
        new AuthenticatedUserTask<User>(getActivity()) {
            @Override
            protected User run(Account account) throws Exception {
                return userService.fetchProfile();
            }

            @Override
            protected void onSuccess(final User myUser) throws Exception {
                super.onSuccess(myUser);
                // The id is appended to two fixed paths: id 42 gives a page ending in student/42
                // to display and one ending in show/42 to share.
                userid = myUser.getId();
                html_url = "http://www.jobsite.example/Mobile/Recommend/student/" + String.valueOf(userid);
                Log.i("-------->", html_url);
                urlforrecommend = "http://www.jobsite.example/Mobile/Recommend/show/" + String.valueOf(userid);
                refreshWebView();
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                // Only delegates, so on failure the web view is never configured or loaded.
                super.onException(e);
            }
        }.execute();
    }

    /**
     * The client, JavaScript support and the bridge are set before loadUrl so the first page
     * already gets the script injection; the name PopWindow must match window.PopWindow in the
     * injected script.
     */
    private void refreshWebView() {
        mRecommendView.setWebViewClient(new WebViewClientFixed());
        mRecommendView.setWebChromeClient(new WebChromeClient());
        mRecommendView.getSettings().setUseWideViewPort(true);
        mRecommendView.getSettings().setLoadWithOverviewMode(true);
        mRecommendView.getSettings().setJavaScriptEnabled(true);
        mRecommendView.getSettings().setBuiltInZoomControls(true);//设置用手势缩小和放大
        mRecommendView.addJavascriptInterface(new InitPopWindow(), "PopWindow");

        mRecommendView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mRecommendView.loadUrl(html_url);
        mRecommendView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of a back press with history is consumed; everything else
                // returns false so the host still handles a back press when there is no history.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mRecommendView.canGoBack()) {
                        mRecommendView.goBack(); //后退
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onCanGoBack() {
        boolean canback = false;
        if (mRecommendView.canGoBack()) {
            mRecommendView.goBack();
            canback = true;
        }
        return canback;
    }

    class WebViewClientFixed extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading here keeps every link inside this web view instead of
            // handing it to another app.
            view.loadUrl(url);  // 如果不需要其他对点击链接事件的处理返回true，否则返回false
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after each finished page, so every page, including ones reached by going back,
            // gets showSheet defined; a page calling showSheet reaches initPopupWindow below.
            String WINDOW_SHEET = "var newscript = document.createElement(\"script\");";
            WINDOW_SHEET += "newscript.text=\"function showSheet(){window.PopWindow.initPopupWindow()}\";";
            WINDOW_SHEET += "document.body.appendChild(newscript);";
            view.loadUrl("javascript:" + WINDOW_SHEET);
            super.onPageFinished(view, url);
        }
    }

    class InitPopWindow {
        @JavascriptInterface
        public void initPopupWindow() {
            // The page calls this on the web view's own thread, so the popup is made on the UI
            // thread.
            mRecommendView.post(new Runnable() {
                @Override
                public void run() {
                    // The popup shares urlforrecommend with the recommend text, title and icon,
                    // and is centred over the root view with no offset.
                    MoreOptionsPopupWindow mMoreOptionsPopupWindow = new MoreOptionsPopupWindow(getActivity(), urlforrecommend, getString(R.string.recommend_content), getString(R.string.recommend_title), R.drawable.app_icon_share, mRecommendView, MoreOptionsPopupWindow.OTHER_SHARE);

                    mMoreOptionsPopupWindow.showAtLocation(mRecommendView.getRootView(),
                            Gravity.CENTER, 0, 0);
                }
            });
        }
    }
}
