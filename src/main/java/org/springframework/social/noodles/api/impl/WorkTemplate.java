/*
 * Adds, deletes and updates work-experience entries of a resume, sending one request per method
 * through the injected RestTemplate and reading no response body.
 */
package org.springframework.social.noodles.api.impl;

import com.miralor.noodles.data.api.Work;

import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.WorkOperations;
import org.springframework.web.client.RestTemplate;

/**
 * 工作经验操作.
 */
public class WorkTemplate extends AbstractNoodlesOperations implements WorkOperations {

    private final RestTemplate restTemplate;
    /**
     * Here {id} holds a resume id, while in DELETE_WORK and PUT_WORK the same placeholder holds a
     * work id.
     */
    private static final String POST_WORK = "/resume/{id}/work";
    private static final String DELETE_WORK = "/work/{id}";
    private static final String PUT_WORK = "/work/{id}";

    public WorkTemplate(RestTemplate restTemplate, boolean isUserAuthorized) {
        super(isUserAuthorized);
        this.restTemplate = restTemplate;
    }

    public WorkTemplate(RestTemplate restTemplate, boolean isUserAuthorized, Noodles noodles) {
        super(isUserAuthorized, noodles);
        this.restTemplate = restTemplate;
    }

    @Override
    public void postWork(int resumeId, Work work){
        restTemplate.postForLocation(POST_WORK, work, resumeId);
    }

    @Override
    public void deleteWorkById(int workId) {
        restTemplate.delete(DELETE_WORK,workId);
    }

    @Override
    public void putWorkById(int workId,Work work) {
        // The work object is sent as the PUT body and workId fills {id}; RestTemplate.put returns
        // nothing, so no result reaches the caller.
        restTemplate.put(PUT_WORK,work,workId);
    }
}
