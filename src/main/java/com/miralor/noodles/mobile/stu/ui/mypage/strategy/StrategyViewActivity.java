/*
 * Opens an article in the shared web view screen: startActivity packs the URL into the intent and
 * getWebUrl reads it back.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.strategy;

import android.content.Context;
import android.content.Intent;

import com.miralor.noodles.mobile.stu.ui.WebViewActivity;

public class StrategyViewActivity extends WebViewActivity {

    private static final String ARTICLE_URL = "article_url";

    @Override
    protected String getWebUrl() {
        return getIntent().getStringExtra(ARTICLE_URL);
    }

    @Override
    protected String getActivityTitle() {
        return "文章详情";
    }

    /**
     * No new-task flag is added, so context should be an Activity, as BaseStrategyFragment passes.
     */
    public static void startActivity(Context context, String articleUrl){
        Intent intent = new Intent(context, StrategyViewActivity.class);
        intent.putExtra(ARTICLE_URL, articleUrl);
        context.startActivity(intent);
    }
}
