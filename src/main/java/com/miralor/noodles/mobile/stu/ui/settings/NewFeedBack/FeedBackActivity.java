/*
 * Hosts the feedback screen: it sets the action bar title and an up arrow, places
 * NewFeedBackFragment in the base layout's container, and closes the activity when the up arrow is
 * tapped.
 */
package com.miralor.noodles.mobile.stu.ui.settings.NewFeedBack;

import android.os.Bundle;
import android.view.MenuItem;

import com.miralor.noodles.mobile.stu.R;

import roboguice.activity.RoboActionBarActivity;

public class FeedBackActivity extends RoboActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base);
		
		// 初始化Actionbar
		getSupportActionBar().setTitle(getString(R.string.myInfo_feedback));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		NewFeedBackFragment feedBackFragment = new NewFeedBackFragment();
		// replace() removes any fragment already in fragment_container, so only the fragment
		// created here is shown.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, feedBackFragment).commit();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The home id is the action bar's up arrow, enabled in onCreate; finish() closes this
			// screen.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
