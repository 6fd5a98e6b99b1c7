/*
 * Declares the summary screen actions: add an entry, modify the entry at an index, and save all
 * entries.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz;

public interface IResumeSummaryBiz {

    public void clickAddItem(OnSummaryListener summaryListener);

    public void clickModifyItem(int index, OnSummaryListener summaryListener);

    public void clickSaveMenu(OnSummaryListener pOnSummaryListener);
}
