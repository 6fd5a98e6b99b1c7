/*
 * Declares one callback that resume views use to show a short toast, selected by an int argument.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.base;

public interface IResumeBaseView {

	public void showShortToast(int type);
}
