/*
 * Shows a resume preview page in the inherited web view, with a share popup. startPreviewActivity
 * puts the URL in the launch intent, getWebUrl reads it back and caches it in url, and the
 * more-options menu item opens a popup built from that cached URL and the web view. url is only
 * assigned in getWebUrl, so the popup receives null until getWebUrl has been called.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.preview;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.WebViewActivity;
import com.miralor.noodles.mobile.stu.ui.recruitment.MoreOptionsPopupWindow;

public class ResumePreviewActivity extends WebViewActivity {
    private static final String TAG = ResumePreviewActivity.class.getSimpleName();

    /**
     * The extra key is prefixed with the class's simple name.
     */
    private static final String URL_PREVIEW = TAG + ".preview";


    private String url;

    @Override
    protected String getWebUrl() {
        url = getIntent().getStringExtra(URL_PREVIEW);
        return url;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.resume_preview);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = false;
        // Only the more-options item is handled here. All other items, home included, go to the
        // base class.
        if (item.getItemId() == R.id.menu_more) {
            initPopupWindow();
            status = true;
        } else {
            status = super.onOptionsItemSelected(item);
        }
        return status;
    }

    private void initPopupWindow() {
        // A new popup is built on every tap, from the cached URL, the share text and title
        // strings, the share icon and the web view.
        MoreOptionsPopupWindow mPopuWd = new MoreOptionsPopupWindow(this, this.url, getString(R.string.share_resume_content), getString(R.string.share_resume), R.drawable.app_icon_share, mWebView, MoreOptionsPopupWindow.OTHER_SHARE);
        // Centred over the window's root view rather than anchored to the menu item.
        mPopuWd.showAtLocation(mWebView.getRootView(), Gravity.CENTER, 0, 0);
    }


    public static void startPreviewActivity(Context context, String url) {
        Intent intent = new Intent(context, ResumePreviewActivity.class);
        intent.putExtra(URL_PREVIEW, url);
        context.startActivity(intent);
    }
}
