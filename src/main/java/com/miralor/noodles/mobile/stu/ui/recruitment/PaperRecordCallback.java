/*
 * Receives the PaperRecord built once an exam paper has been loaded.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import com.miralor.noodles.mobile.stu.ui.recruitment.api.PaperRecord;

public interface PaperRecordCallback {
	void callback(PaperRecord paperRecord);
}
