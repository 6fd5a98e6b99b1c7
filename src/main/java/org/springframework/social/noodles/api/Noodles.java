/*
 * Defines the top-level API binding. Each accessor hands out one group of operations, covering
 * users, resumes, recruitment, internships, advertisements and more. request runs any
 * NoodlesRequest and returns its results in a CollectionWrapper. Because the interface extends
 * ApiBinding, it fits Spring Social's binding model.
 */
package org.springframework.social.noodles.api;

import com.miralor.noodles.data.api.CollectionWrapper;

import java.util.Collection;

import org.springframework.social.ApiBinding;
import org.springframework.social.noodles.api.impl.NoodlesRequest;

public interface Noodles extends ApiBinding {

    public UserOperations userOperations();

    public ResumeOperations resumeOperations();

    public NoticeOperations noticeOperations();

    public IndustryOperations industryOperations();

    public ProvinceOperations provinceOperations();

    public CollegeOperations collegeOperations();

    public RecommendOperations recommendOperations();

    public ExaminationOperations examinationOperations();

    public RecruitmentOperations recruitmentOperations();

    public StrategyInfoOperations strategyInfoOperations();

    public DeliveryOperations deliveryOperations();

    public FeedbackOperations feedbackOperations();

    public RecruitmentInfoOperations recruitmentInfoOperations();

    public WorkOperations workOperations();

    public EducationOperations educationOperations();

    public SkillsOperations skillsOperations();

    public UpdatePasswordOperations updatePasswordOperations();

    public InternshipInfoOperations internshipInfoOperations();

    public QRCodeLoginOperations qrCodeLoginOperations();

    /**
     * Unlike the other accessors, this one carries an init prefix, but it also just returns an
     * operations group.
     */
    public StartAdvertisementsOperations initStartAdvertisementsOperations();

    /**
     * T is fixed by the caller's assignment and not by anything in NoodlesRequest, so the caller
     * must choose the element type that matches the request.
     */
    public <T> CollectionWrapper<Collection<T>> request(NoodlesRequest noodlesRequest);

    public NavigationOperations navigationOperations();

    public AdvertisementOperations mAdvertisementOperations();
}
