/*
 * Adds, deletes and replaces education entries of a résumé, each with a single RestTemplate call.
 * A new entry is posted under the résumé's id, while delete and replace address the entry by its
 * own id.
 */
package org.springframework.social.noodles.api.impl;

import com.miralor.noodles.data.api.Education;

import org.springframework.social.noodles.api.EducationOperations;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.web.client.RestTemplate;

/**
 * @see org.springframework.social.noodles.api.EducationOperations
 *
 */
public class EducationTemplate extends AbstractNoodlesOperations implements EducationOperations {
    /** 添加教育经历 */
    private static final String POST_EDUCATION = SEGMENT_RESUME + "/{id}" + SEGMENT_EDUCATION;
    /** 删除教育经历 */
    private static final String DELETE_EDUCATION = SEGMENT_EDUCATION + "/{id}";
    /** 修改教育经历 */
    private static final String PUT_EDUCATION = SEGMENT_EDUCATION + "/{id}";

    private final RestTemplate restTemplate;

    public EducationTemplate(RestTemplate restTemplate, boolean isUserAuthorized) {
        super(isUserAuthorized);
        this.restTemplate = restTemplate;
    }

    public EducationTemplate(RestTemplate restTemplate, boolean isUserAuthorized, Noodles noodles) {
        super(isUserAuthorized, noodles);
        this.restTemplate = restTemplate;
    }

    @Override
    public void postEducation(int resumeId, Education education) {
        // resumeId fills {id} in "/resume/{id}/education", so 3 gives "/resume/3/education". The
        // Location header returned by postForLocation is ignored.
        restTemplate.postForLocation(POST_EDUCATION, education, resumeId);
    }

    @Override
    public void deleteEducationById(int educationId) {
        // Delete and put use the same "/education/{id}" path and differ only in the HTTP method.
        restTemplate.delete(DELETE_EDUCATION, educationId);
    }

    @Override
    public void putEducationById(int educationId, Education education) {
        // Sends the whole Education object as the body; put returns nothing.
        restTemplate.put(PUT_EDUCATION, education, educationId);
    }
}
