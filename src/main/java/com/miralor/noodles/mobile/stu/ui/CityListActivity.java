/*
 * Adds nothing to ApplicationActivity; all of its behavior is inherited.
 */
package com.miralor.noodles.mobile.stu.ui;

import com.miralor.noodles.mobile.library.ui.ApplicationActivity;

public class CityListActivity extends ApplicationActivity{
}
