package com.miralor.noodles.mobile.stu.ui.view;

/**
 * Takes the numbers used to draw a matching rate.
 */
public interface MatchingRateDrawer {
    /**
     * 传入用于绘制匹配率的信息
     *
     * @param matching 匹配信息个数
     * @param total 总的信息个数
     */

    public void setMatchingRate(int matching, int total);
}
