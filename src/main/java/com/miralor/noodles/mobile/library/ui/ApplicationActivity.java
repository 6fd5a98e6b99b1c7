package com.miralor.noodles.mobile.library.ui;

import roboguice.activity.RoboActionBarActivity;

/**
 * Base of the app's activities: an action bar activity with RoboGuice injection
 */
public abstract class ApplicationActivity extends RoboActionBarActivity {
}
