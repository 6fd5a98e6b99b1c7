/*
 * Hosts MyDeliveryListFragment, which it supplies to the base activity through createFragment,
 * under an action bar titled with the send-history string and showing an Up arrow. Both the Up
 * button and the hardware back key simply finish the activity, without setting a result of their
 * own.
 */
package com.miralor.noodles.mobile.stu.ui.myinfo.mydelivery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.miralor.noodles.mobile.library.ui.BaseActivity;
import com.miralor.noodles.mobile.stu.R;

public class MyDeliveryListActivity extends BaseActivity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle(getString(R.string.myInfo_send_history));
	}

	@Override
	protected Fragment createFragment() {
		return new MyDeliveryListFragment();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			goBack();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void goBack() {
		finish();
	}
}
