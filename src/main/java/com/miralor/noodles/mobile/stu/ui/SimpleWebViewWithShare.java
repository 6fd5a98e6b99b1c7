/*
 * Web page screen with a share menu. startActivity packs the page and share data into the Intent,
 * and onCreate copies the share fields into members. The page address and title are re-read from
 * the Intent each time the WebViewActivity base asks for them. Choosing the more item opens a
 * MoreOptionsPopupWindow, given the share data and the base class's mWebView and centered on the
 * root view.
 */
package com.miralor.noodles.mobile.stu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.recruitment.MoreOptionsPopupWindow;

public class SimpleWebViewWithShare extends WebViewActivity {
    private String webUrl;
    private String activityTitle;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private int    shareIcon;

    public static void startActivity(Context context, String webUrl, String shareUrl,
                                     String activityTitle, String shareTitle, String shareContent,int shareIcon) {
        Intent it = new Intent(context, SimpleWebViewWithShare.class);
        it.putExtra("webUrl", webUrl);
        it.putExtra("shareUrl", shareUrl);
        it.putExtra("activityTitle", activityTitle);
        it.putExtra("shareTitle", shareTitle);
        it.putExtra("shareContent", shareContent);
        it.putExtra("shareIcon",shareIcon);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        webUrl = intent.getStringExtra("webUrl");
        shareUrl = intent.getStringExtra("shareUrl");
        activityTitle = intent.getStringExtra("activityTitle");
        shareTitle = intent.getStringExtra("shareTitle");
        shareContent = intent.getStringExtra("shareContent");
        // Falls back to the ic_money drawable when no shareIcon extra is present; startActivity
        // always supplies one.
        shareIcon = intent.getIntExtra("shareIcon",R.drawable.ic_money);
    }

    @Override
    protected String getWebUrl() {
        // Reads the Intent directly instead of the webUrl field. The field is assigned only after
        // super.onCreate returns, so a call made during super.onCreate would see it as null.
        return getIntent().getStringExtra("webUrl");
    }

    @Override
    protected String getActivityTitle() {
        return getIntent().getStringExtra("activityTitle");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_more:
                initPopupWindow();
                break;
            default:
                break;
        }
        // The base handler still runs for every item, including menu_more after the popup has been
        // shown.
        return super.onOptionsItemSelected(item);
    }

    private void initPopupWindow() {
        MoreOptionsPopupWindow popupWindow = new MoreOptionsPopupWindow(this,shareUrl,shareContent,shareTitle,shareIcon,mWebView,MoreOptionsPopupWindow.OTHER_SHARE);
        popupWindow.showAtLocation(mWebView.getRootView(), Gravity.CENTER, 0, 0);
    }
}
