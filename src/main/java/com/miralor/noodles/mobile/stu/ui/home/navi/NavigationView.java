/*
 * Contract NavigationPresenter uses to push the fetched navigation sections into a screen;
 * NavigationFragment implements it by installing adapters and setting up the carousel.
 */
package com.miralor.noodles.mobile.stu.ui.home.navi;

import com.miralor.noodles.data.api.Carousel;
import com.miralor.noodles.data.api.Company;
import com.miralor.noodles.data.api.PracticeInfo;
import com.miralor.noodles.data.api.RecruitmentInfoXd;

import java.util.Collection;
import java.util.List;

public interface NavigationView {

    public void updateViewPager(List<Carousel> urls);

    public void updateHotCompany(Collection<Company> companies);

    /**
     * Both suited collections arrive together because one list shows them side by side.
     */
    public void updateSuitableList(Collection<PracticeInfo> practiceInfos, Collection<RecruitmentInfoXd> recruitmentInfoXds);

}
