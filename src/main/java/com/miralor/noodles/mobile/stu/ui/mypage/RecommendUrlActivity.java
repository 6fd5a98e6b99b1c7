/*
 * Shows a recommendation page in the shared web-view screen and lets the page open a share sheet.
 * startActivity puts the page address in an intent extra, and getWebUrl hands it to the base
 * class. onCreate exposes a WebAppInterface to page script under the name Android. Script that
 * calls Android.showSheet(url) then opens a MoreOptionsPopupWindow for that url, with the Chrome,
 * screenshot and Sina options hidden.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.JavascriptInterface;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.WebViewActivity;
import com.miralor.noodles.mobile.stu.ui.recruitment.MoreOptionsPopupWindow;

public class RecommendUrlActivity extends WebViewActivity {

  private static final String TAG = RecommendUrlActivity.class.getSimpleName();

  private static final String EXTRA_RECOMMEND_URL = "RecommendUrlActivity.recommend_url";

  public static void startActivity(Context context, String shareUrl) {
    Intent intent = new Intent(context, RecommendUrlActivity.class);
    intent.putExtra(EXTRA_RECOMMEND_URL, shareUrl);
    context.startActivity(intent);
  }

  @Override
  @SuppressLint("AddJavascriptInterface")
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mWebView.addJavascriptInterface(new WebAppInterface(), "Android");
  }

  @Override
  protected String getWebUrl() {
    // Null if the activity was started without the extra; startActivity always sets it.
    return getIntent().getStringExtra(EXTRA_RECOMMEND_URL);
  }

  @Override
  protected String getActivityTitle() {
    return getString(R.string.recommend_url);
  }

  private void initPopupWindow(String url) {
    MoreOptionsPopupWindow popupWindow = new MoreOptionsPopupWindow(this, url,
        getString(R.string.recommend_url_share_content),
        getString(R.string.recommend_url_share_title),
        R.drawable.ic_money,
        mWebView,
        MoreOptionsPopupWindow.OTHER_SHARE);
    popupWindow.hideOpenInChrome().hideScreenshot().hideSina();
    popupWindow.showAtLocation(mWebView.getRootView(), Gravity.CENTER, 0, 0);
  }


  public class WebAppInterface {

    @JavascriptInterface
    public void showSheet(final String shareUrl) {
      // JavaScript bridge calls arrive on a WebView background thread, so the popup is built and
      // shown on the UI thread.
      RecommendUrlActivity.this.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          initPopupWindow(shareUrl);
        }
      });
    }
  }
}
