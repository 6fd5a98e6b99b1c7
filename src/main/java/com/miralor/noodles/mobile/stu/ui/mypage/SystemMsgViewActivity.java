/*
 * Detail screen for a system message, hosting a SystemMsgFragment for the id passed in the msg_id
 * string extra. Whether an id extra is present decides how leaving works. SystemMsgsFragment
 * always sets id, so those launches just finish. An intent without it is treated as coming from a
 * notification, and back or Up rebuilds the parent back stack in a new task.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.miralor.noodles.mobile.library.ui.BaseActivity;
import com.miralor.noodles.mobile.stu.R;

/**
 * <p/>
 * Description: 系统信息详细页面
 * </p>
 */
public class SystemMsgViewActivity extends BaseActivity {
    private String msg;
    private boolean isFromNotification;

    /**
     * the keys of the intent extras
     */
    private static final String ID = "id";
    private static final String MSG_ID = "msg_id";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // Both extras are read before super.onCreate so msg is set in case the base class builds
        // the fragment during creation.
        final String id = getIntent().getStringExtra(ID); // from normal message
        msg = getIntent().getStringExtra(MSG_ID); // from notification
        // Only whether id is absent matters here; msg_id is expected in both cases.
        isFromNotification = (id == null);

        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_message_detail);
    }

    @Override
    protected Fragment createFragment() {
        // Throws NumberFormatException if msg_id is missing or not a decimal number, so every
        // launching intent must carry it.
        return SystemMsgFragment.newInstance(Long.parseLong(msg));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean consumed;

        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        // The back key is consumed here so it takes the same path as the Up button instead of the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    // TODO move this logic into abstract activity
    private void goBack() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (isFromNotification) {
            // This activity is NOT part of this app's task, so create a new task
            // when navigating up, with a synthesized back stack.
            TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
        } else {
            finish();
        }
    }
}
