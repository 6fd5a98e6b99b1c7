/*
 * Submits user feedback by posting a prebuilt Gson JsonObject to "/setting/store-feedback".
 */
package org.springframework.social.noodles.api.impl;

import com.google.gson.JsonObject;

import org.springframework.social.noodles.api.FeedbackOperations;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.web.client.RestTemplate;

/**
 * @see org.springframework.social.noodles.api.FeedbackOperations
 *
 */
public class FeedbackTemplate extends AbstractNoodlesOperations implements FeedbackOperations {
    /** 提交意见反馈 */
    private static final String POST_FEEDBACK = SEGMENT_SETTING + SEGMENT_STORE_FEEDBACK;

    private final RestTemplate restTemplate;

    public FeedbackTemplate(RestTemplate restTemplate, boolean isUserAuthorized) {
        super(isUserAuthorized);
        this.restTemplate = restTemplate;
    }

    public FeedbackTemplate(RestTemplate restTemplate, boolean isUserAuthorized, Noodles noodles) {
        super(isUserAuthorized, noodles);
        this.restTemplate = restTemplate;
    }

    @Override
    public void postFeedback(JsonObject jsonObject) {
        // The path has no placeholders, so no URI variables are passed. How the JsonObject is
        // serialized depends on the message converters registered on the RestTemplate, and the
        // returned Location header is dropped.
        restTemplate.postForLocation(POST_FEEDBACK, jsonObject);
    }
}
