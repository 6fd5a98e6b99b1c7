package com.miralor.noodles.mobile.stu.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miralor.noodles.mobile.library.ui.ApplicationActivity;

/**
 * A screen that shows one web page: subclasses name the page and the title. Links open in the
 * same view; back and up step back through the pages the view has visited before closing.
 */
public abstract class WebViewActivity extends ApplicationActivity {

    protected WebView mWebView;

    protected abstract String getWebUrl();

    protected abstract String getActivityTitle();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        setTitle(getActivityTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mWebView.loadUrl(getWebUrl());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
