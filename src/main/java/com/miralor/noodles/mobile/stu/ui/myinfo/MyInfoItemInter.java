/*
 * Sets up one menu item from two ints, a number string and an update flag.
 */
package com.miralor.noodles.mobile.stu.ui.myinfo;

public interface MyInfoItemInter {
	void setFunctionItem(int resId,int stringId,String number,boolean isUpdate);
}
