/*
 * Holds one fetched Navigation and pushes its sections into a NavigationView. upDate sends the
 * suited practice and recruitment data first, then the hot companies, then the carousel list. Each
 * getter unwraps one section of the Navigation; the carousel comes from getCarousel_v2.
 */
package com.miralor.noodles.mobile.stu.ui.home.navi;

import com.miralor.noodles.data.api.Carousel;
import com.miralor.noodles.data.api.Company;
import com.miralor.noodles.data.api.Navigation;
import com.miralor.noodles.data.api.PracticeInfo;
import com.miralor.noodles.data.api.RecruitmentInfoXd;

import java.util.Collection;
import java.util.List;

public class NavigationPresenter {
    private NavigationView fragment;
    private Navigation navigation;

    /**
     * The view and the data are fixed at construction, so new data needs a new presenter.
     */
    public NavigationPresenter(NavigationView fragment, Navigation info) {
        this.fragment = fragment;
        this.navigation = info;
    }

    public Collection<PracticeInfo> getPracticeInfos() {
        return navigation.getSuitablePractice().getData();
    }

    public Collection<RecruitmentInfoXd> getRecruitmentInfoXds() {
        return navigation.getSuitableRecruitment().getData();
    }

    public Collection<Company> getHotCompany() {
        return navigation.getHotCompany().getData();
    }

    public List<Carousel> getAdvertisements() {
        return navigation.getCarousel_v2();
    }

    /**
     * Makes three view calls in a fixed order, with no null checks on the Navigation sections.
     */
    public void upDate() {
        fragment.updateSuitableList(getPracticeInfos(), getRecruitmentInfoXds());
        fragment.updateHotCompany(getHotCompany());
        fragment.updateViewPager(getAdvertisements());
    }
}
