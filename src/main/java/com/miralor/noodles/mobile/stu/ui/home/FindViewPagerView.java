/*
 * Recruitment pager view contract that can also be told which city is selected.
 */
package com.miralor.noodles.mobile.stu.ui.home;

import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.view.RecruitmentPagerView;

public interface FindViewPagerView extends RecruitmentPagerView {
    void updateSelectedCity(String city);
}
