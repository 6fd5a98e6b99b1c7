package com.miralor.noodles.mobile.stu.ui;

import android.content.Context;
import android.content.Intent;

/**
 * The plain web page that banners, advertisements and notices open, under the title the caller
 * passes.
 */
public class SimpleWebViewActivity extends WebViewActivity {

    public static void startActivity(Context context, String webUrl, String activityTitle) {
        Intent it = new Intent(context, SimpleWebViewActivity.class);
        it.putExtra("webUrl", webUrl);
        it.putExtra("activityTitle", activityTitle);
        context.startActivity(it);
    }

    @Override
    protected String getWebUrl() {
        return getIntent().getStringExtra("webUrl");
    }

    @Override
    protected String getActivityTitle() {
        return getIntent().getStringExtra("activityTitle");
    }
}
