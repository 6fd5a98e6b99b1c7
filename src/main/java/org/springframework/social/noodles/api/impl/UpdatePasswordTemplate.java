/*
 * Submits a password change as a single POST whose body is the caller's JsonObject, and reads no
 * response content back.
 */
package org.springframework.social.noodles.api.impl;

import com.google.gson.JsonObject;

import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.UpdatePasswordOperations;
import org.springframework.web.client.RestTemplate;

/**
 * Proxies password operations.
 */
public class UpdatePasswordTemplate extends AbstractNoodlesOperations implements UpdatePasswordOperations {
    private final RestTemplate restTemplate;

    private static final String POST_PASSWORD = "/user/update_password";

    public UpdatePasswordTemplate(RestTemplate restTemplate, boolean isUserAuthorized) {
        super(isUserAuthorized);
        this.restTemplate = restTemplate;
    }

    public UpdatePasswordTemplate(RestTemplate restTemplate, boolean isUserAuthorized, Noodles noodles) {
        super(isUserAuthorized, noodles);
        this.restTemplate = restTemplate;
    }

    @Override
    public void postPassword(JsonObject jsonObject) {
        // The JsonObject is posted unchanged, so the caller decides which fields it holds; the
        // Location URI that postForLocation returns is ignored.
        restTemplate.postForLocation(POST_PASSWORD, jsonObject);
    }


}
