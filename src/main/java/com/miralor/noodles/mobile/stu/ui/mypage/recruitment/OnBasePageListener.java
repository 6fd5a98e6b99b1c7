/*
 * Single callback for a tap on the address menu item.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.recruitment;

public interface OnBasePageListener {

    void onAddressMenuItemClick();

}
