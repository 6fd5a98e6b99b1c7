/*
 * Declares the callbacks a pager view receives: filter bar updates from Industry and College
 * lists, and data refreshes driven either by a MoreFilter or by an industry id paired with a city.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.recruitment.view;

import com.miralor.noodles.data.api.College;
import com.miralor.noodles.data.api.Industry;
import com.miralor.noodles.mobile.stu.ui.home.SortModel;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.common.MoreFilter;

import java.util.List;

public interface RecruitmentPagerView {

    public void updateFilterBarByIndustry(List<Industry> industries);

    public void refreshDataByMoreFilter(MoreFilter moreFilter);
    
    public void refreshDataByMoreFilter(int relatedIndustry, SortModel currentCity);

    public void updateFilterBarByCollege(List<College> colleges);
}
