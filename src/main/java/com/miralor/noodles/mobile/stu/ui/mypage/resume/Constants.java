/*
 * Pads month and day to two digits: 100, 3, 9 gives 100-03-09.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume;

public interface Constants {
    public static final String STRING_FORMAT_YYYY_MM_DD = "%d-%02d-%02d";
}
