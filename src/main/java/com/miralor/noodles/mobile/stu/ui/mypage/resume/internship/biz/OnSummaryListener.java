/*
 * Callbacks the summary biz invokes for the modify, add and save actions of the summary list.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz;

public interface OnSummaryListener {

    public void showEmptyItems();

    public void showItems(int pPosition);

    public void saveAllInterns();

}
