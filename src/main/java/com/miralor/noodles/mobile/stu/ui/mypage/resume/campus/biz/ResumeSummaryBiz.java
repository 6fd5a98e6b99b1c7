/*
 * Maps each summary action to exactly one listener call: adding shows an empty items form,
 * modifying shows the item at the index, and saving triggers saving all entries.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz;

public class ResumeSummaryBiz implements IResumeSummaryBiz {
    @Override
    public void clickAddItem(OnSummaryListener summaryListener) {
        summaryListener.showEmptyItems();
    }

    @Override
    public void clickModifyItem(int index, OnSummaryListener summaryListener) {
        summaryListener.showItems(index);
    }

    @Override
    public void clickSaveMenu(OnSummaryListener summaryListener) {
        summaryListener.saveAllInterns();
    }
}
