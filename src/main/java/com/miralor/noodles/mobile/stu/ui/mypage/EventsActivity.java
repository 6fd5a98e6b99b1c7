/*
 * Shows a web page full screen. Its URL comes from the "url" extra, which createIntent fills in on
 * an intent with the action "Events.View". Links open inside the same WebView. The back key and
 * the home button both go to goBack. If the activity was started from a notification (a "msg_id"
 * extra is present), goBack rebuilds the parent activity stack; otherwise it just finishes.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miralor.noodles.mobile.library.ui.ApplicationActivity;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.Intents;

public class EventsActivity extends ApplicationActivity {

	private WebView mEventsWebview;
	public static final String EVENTS_URL = "url";
	private String events_url;
	private boolean isFromNotification;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.events_webview);
		events_url = getIntent().getStringExtra(EVENTS_URL);
		// Any non-null "msg_id" extra counts as a notification launch. The value itself is not
		// read.
		isFromNotification = null != getIntent().getStringExtra("msg_id");
		mEventsWebview = (WebView) findViewById(R.id.events_view);
		mEventsWebview.getSettings().setJavaScriptEnabled(true);
		mEventsWebview.getSettings().setBuiltInZoomControls(true);
		mEventsWebview.setWebViewClient(new WebViewClientFixed());
		mEventsWebview.loadUrl(events_url);
	}

	public static Intent createIntent(String events_url) {
		Intents.Builder builder = new Intents.Builder("Events.View");
		builder.add(EVENTS_URL, events_url);
		return builder.toIntent();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		switch (menuitem.getItemId()) {
		case android.R.id.home:
			goBack();
			return true;
		default:
			return super.onOptionsItemSelected(menuitem);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always handled by goBack, so it never steps back through the WebView's page
		// history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void goBack() {
		Intent upIntent = NavUtils.getParentActivityIntent(this);
		// After a notification launch there may be no app screen beneath, so the parent's task
		// stack is built and started. The bundle goes in as the startActivities options.
		if (isFromNotification) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFromNotification", true);
			TaskStackBuilder.create(this)
					.addNextIntentWithParentStack(upIntent).startActivities(bundle);
		} else {
			finish();
		}
	}

	class WebViewClientFixed extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps link clicks inside this view instead
			// of passing them to another app.
			view.loadUrl(url);
			return true;
		}
	}

}
