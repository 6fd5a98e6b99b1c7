/*
 * Contract that turns summary-list actions (modify at a position, add, save) into calls on a
 * listener supplied with each call.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz;

public interface IResumeSummaryBiz {

    public void clickModifyItem(int pPosition, OnSummaryListener pSummaryListener);

    public void clickAddItem(OnSummaryListener pSummaryListener);

    public void clickSaveMenu(OnSummaryListener pSummaryListener);


}
