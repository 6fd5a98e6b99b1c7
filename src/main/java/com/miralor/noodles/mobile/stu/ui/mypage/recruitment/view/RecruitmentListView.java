/*
 * Declares view callbacks that fill a filter bar from College objects and set up a college popup.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.recruitment.view;

import com.miralor.noodles.data.api.College;

import java.util.List;

public interface RecruitmentListView {

    public void updateFilterBarByCollege(List<College> colleges);

    public void initCollegePopup();

}
