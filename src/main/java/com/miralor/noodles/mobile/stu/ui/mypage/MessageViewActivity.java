/*
 * Shows one company's messages by hosting a MessageFragment built from the company id and logo in
 * the launching intent. Both the action-bar Up button and the hardware back key go through goBack.
 * goBack closes the screen, or, when the screen was opened from a notification, rebuilds the
 * parent back stack in a new task.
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
import com.miralor.noodles.mobile.stu.ui.Intents;

/**
 * <p/>
 * Description: 消息详细页
 * </p>
 */
public class MessageViewActivity extends BaseActivity {

  // id of the company
  private String companyId;
  // logo of the company
  private String companyImg;
  /**
   * True only when the intent carries a msg_id extra; createIntent never adds one, so launches
   * from the message list leave it false.
   */
  private boolean isFromNotification;

  /**
   * the keys to get id of company and logo of company
   */
  private static final String COMPANY_ID = "company_id";
  private static final String COMPANY_IMG = "company_img";
  private static final String MSG_ID = "msg_id";

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    // Read before super.onCreate so the fields are already set if the base class builds the
    // fragment during creation.
    companyId = getStringExtra(COMPANY_ID);
    companyImg = getStringExtra(COMPANY_IMG);

    final String msgIdStr = getStringExtra(MSG_ID); // from notification
    isFromNotification = (msgIdStr != null);

    super.onCreate(savedInstanceState);
     getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(R.string.title_message_detail);
  }

    /**
     * create intent for start activity
     *
     * @param companyId  id of a company
     * @param companyImg url of logo of a specific company
     */
    public static Intent createIntent(final Long companyId, final String companyImg) {
        // companyId must not be null because toString is called on it; it travels as a string and
        // createFragment parses it back into a Long.
        return new Intents.Builder("message.VIEW").add(COMPANY_ID, companyId.toString())
                .add(COMPANY_IMG, companyImg).toIntent();
    }

  @Override
  protected Fragment createFragment() {
    // Throws NumberFormatException if the company_id extra is missing or is not a decimal number.
    return MessageFragment.newInstance(Long.parseLong(companyId), companyImg);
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
    boolean consumed = false;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      goBack();
      consumed = true;
    } else {
      consumed = super.onKeyDown(keyCode, event);
    }
    return consumed;
  }

  //TODO move this logic into abstract activity
  private void goBack() {
    Intent upIntent = NavUtils.getParentActivityIntent(this);
    if (isFromNotification) {
      // This activity is NOT part of this app's task, so create a new task
      // when navigating up, with a synthesized back stack.
      TaskStackBuilder.create(this)
          .addNextIntentWithParentStack(upIntent)
          .startActivities();
    } else {
      // Opened from inside the app, so the previous screen is still below this one and finishing
      // returns to it.
      finish();
    }
  }
}
