/*
 * Shows a message's web page inside WebViewActivity, taking the address from the url extra. On
 * creation it marks the message named by msg_id as read, lets the base class build the page and
 * turns on zoom controls. The back key and the up button both go through goBack. It rebuilds the
 * parent task when the screen was opened without an id extra, and otherwise just finishes.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.miralor.noodles.mobile.library.persistence.model.Message;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.WebViewActivity;

public class ActivityMsgViewActivity extends WebViewActivity {

    private boolean isFromNotification;
    private static final String MSG_ID = "msg_id";
    private static final String ID = "id";
    private static final String URL = "url";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String id = intent.getStringExtra(ID);
        // A missing id extra is taken as a launch from a notification.
        isFromNotification = (id == null);
        String msgId = intent.getStringExtra(MSG_ID);
        // msg_id must be present and hold a decimal long, since Long.parseLong throws on null or
        // non-numeric text.
        Message.readMessageByMsgId(Long.parseLong(msgId));
        super.onCreate(savedInstanceState);
        mWebView.getSettings().setBuiltInZoomControls(true);
    }

    @Override
    protected String getWebUrl() {
        return getIntent().getStringExtra(URL);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.activity_message);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                result = true;
                break;

            default:
                result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    private void goBack() {
        // NavUtils takes the parent from the manifest's parent-activity declaration. For a
        // notification launch the parent stack is started, so back leads into the app's own
        // screens.
        Intent upIntent = NavUtils.getParentActivityIntent(this);

        if (isFromNotification) {
            TaskStackBuilder builder = TaskStackBuilder.create(this);
            builder.addNextIntentWithParentStack(upIntent);
            builder.startActivities();
        } else {
            finish();
        }
    }
}
