package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz;

/**
 * Told by the summary logic whether to edit an existing item, start a blank one or save all.
 */
public interface OnSummaryListener {

    /**
     * set items fragment`s content view
     *
     * @param position index of the item
     */
    public void showItems(int position);

    public void showEmptyItems();

    public void saveAllInterns();
}
