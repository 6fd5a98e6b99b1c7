/*
 * Hosts EventsListFragment as the message list screen, with an up button and the message string as
 * title. Opening it clears the stored new-message flag that the profile page shows as a badge.
 * Back and up go through goBack. A launch carrying a message_type extra counts as coming from a
 * notification and restarts the parent stack; any other launch just finishes.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.miralor.noodles.mobile.library.ui.BaseActivity;
import com.miralor.noodles.mobile.library.util.PreferenceUtils;
import com.miralor.noodles.mobile.stu.R;

public class EventsListActivity extends BaseActivity {

    private boolean isFromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(getString(R.string.message));
        // Cleared on every creation, so MyInfoFragment's next resume reads no new messages.
        PreferenceUtils.setHasNewMessage(this, false);
        isFromNotification = (getIntent().getStringExtra("message_type") != null);
    }

    @Override
    protected Fragment createFragment() {
        return new EventsListFragment();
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
        Intent upIntent = NavUtils.getParentActivityIntent(this);

        // TaskStackBuilder starts the manifest-declared parent along with its own parents, so back
        // leads through the app. The Bundle is passed as the startActivities options argument.
        if (isFromNotification) {
            Bundle b = new Bundle();
            b.putBoolean("isFromNotification", true);
            TaskStackBuilder
                    .create(this)
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities(b);
        } else {
            finish();
        }
    }
}
