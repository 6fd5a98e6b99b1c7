/*
 * Declares the callbacks a list page exposes: setting up and refreshing its filter bar and
 * industry popup, checking and clearing arrow items, dismissing popups, reloading data by a chosen
 * city or by a MoreFilter, and reporting its position.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.recruitment.view;

import com.miralor.noodles.data.api.Industry;
import com.miralor.noodles.mobile.stu.ui.home.SortModel;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.common.MoreFilter;
import com.miralor.noodles.mobile.stu.ui.view.ArrowTagStrip;

import java.util.List;

public interface BasePageView {

    public void clickMoreFilter();

    public void initFilterBar(ArrowTagStrip rl_filter_strip);

    public void initIndustryPopup();

    public boolean isItemChecked(int id);

    public void clearArrowItemChecked();

    public void updateFilterBarByIndustry(List<Industry> industries);

    public void dismissPopup();

    public void refreshDataBySelectedCity(SortModel city);

    public void refreshData(MoreFilter moreFilter);

    public int getPosition();

    public void refreshFilterBar();
}
