/*
 * Pass-through summary biz in which each click method calls one listener method. Modify forwards
 * the position, add calls showEmptyItems and save calls saveAllInterns.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz;

public class ResumeSummaryBiz implements IResumeSummaryBiz {

    @Override
    public void clickModifyItem(int pPosition, OnSummaryListener pSummaryListener) {
        pSummaryListener.showItems(pPosition);
    }

    @Override
    public void clickAddItem(OnSummaryListener pSummaryListener) {
        pSummaryListener.showEmptyItems();
    }

    @Override
    public void clickSaveMenu(OnSummaryListener pSummaryListener) {
        pSummaryListener.saveAllInterns();
    }

}
