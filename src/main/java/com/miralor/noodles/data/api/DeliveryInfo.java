package com.miralor.noodles.data.api;

import java.util.Date;

/**
 * A delivery of the user's resume to a campus talk or an internship, with its stage.
 */
public class DeliveryInfo {

    private Integer state;

    private Date updatedAt;

    private RecruitmentInfoXd recruitmentInfo;

    private PracticeInfo practiceInfo;

    public Integer getState() {
        return state;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public RecruitmentInfoXd getRecruitmentInfo() {
        return recruitmentInfo;
    }

    public PracticeInfo getPracticeInfo() {
        return practiceInfo;
    }
}
