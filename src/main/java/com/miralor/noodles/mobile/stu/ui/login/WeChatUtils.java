/*
 * Holds no members; the private constructor blocks instantiation from other classes.
 */
package com.miralor.noodles.mobile.stu.ui.login;

public class WeChatUtils {
	private WeChatUtils() {
	}
}
