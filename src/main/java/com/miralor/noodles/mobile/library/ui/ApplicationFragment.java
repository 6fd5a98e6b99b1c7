package com.miralor.noodles.mobile.library.ui;

import roboguice.fragment.RoboFragment;

/**
 * Base of the app's fragments: a support fragment with RoboGuice injection
 */
public abstract class ApplicationFragment extends RoboFragment {
}
