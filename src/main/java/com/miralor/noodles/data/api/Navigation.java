/*
 * Gathers what the home screen shows into one object. It holds two summary texts, then banners,
 * hot companies, suitable internships, suitable campus talks and pop-up advertisements. Each of
 * those lists is a CollectionWrapper whose items sit in its data, while the carousel is a bare
 * list. All members are read-only and stay null when not filled.
 */
package com.miralor.noodles.data.api;

import java.util.Collection;
import java.util.List;

/**
 * Contents of the home navigation screen. carousel_v2 comes as a plain array.
 */
public class Navigation {

    private String totalInfo;

    private String deliveredResumes;

    private CollectionWrapper<Collection<Banner>> banners;

    /**
     * Has no wrapper, so unlike its neighbours it has no meta and no getNext() to page through it.
     */
    private List<Carousel> carousel_v2;

    private CollectionWrapper<Collection<Company>> hotCompany;

    private CollectionWrapper<Collection<PracticeInfo>> suitablePractice;

    private CollectionWrapper<Collection<RecruitmentInfoXd>> suitableRecruitment;

    private CollectionWrapper<Collection<Advertisement>> popAdvertisements;

    public String getTotalInfo() {
        return totalInfo;
    }

    public String getDeliveredResumes() {
        return deliveredResumes;
    }

    public CollectionWrapper<Collection<Banner>> getBanners() {
        return banners;
    }

    public List<Carousel> getCarousel_v2() {
        return carousel_v2;
    }

    public CollectionWrapper<Collection<Company>> getHotCompany() {
        return hotCompany;
    }

    public CollectionWrapper<Collection<PracticeInfo>> getSuitablePractice() {
        return suitablePractice;
    }

    public CollectionWrapper<Collection<RecruitmentInfoXd>> getSuitableRecruitment() {
        return suitableRecruitment;
    }

    public CollectionWrapper<Collection<Advertisement>> getPopAdvertisements() {
        return popAdvertisements;
    }
}
