/*
 * Callbacks for a location lookup: when it starts, while it is searching, and the resolved
 * BDLocation.
 */
package com.miralor.noodles.mobile.stu.ui.home;

import com.baidu.location.BDLocation;

public interface LocationListener {
	void onSuccess(BDLocation location);

	void onStartLocation();

	void onSearching();
}
