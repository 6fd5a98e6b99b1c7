/*
 * Forwards a JSON object built by the caller to the recommend endpoint as a POST. The class holds
 * only the RestTemplate, which both constructors store after handing the flag and optional Noodles
 * instance to the base class.
 */
package org.springframework.social.noodles.api.impl;

import com.google.gson.JsonObject;

import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.RecommendOperations;
import org.springframework.web.client.RestTemplate;

public class RecommedTemplate extends AbstractNoodlesOperations implements RecommendOperations {

    private static final String POST_RECOMMEND = "/user/recommend";

    private final RestTemplate restTemplate;

    public RecommedTemplate(RestTemplate restTemplate, boolean isUserAuthorized){
        super(isUserAuthorized);
        this.restTemplate = restTemplate;
    }
    public RecommedTemplate(RestTemplate restTemplate,boolean isUserAuthorized, Noodles noodles){
        super(isUserAuthorized, noodles);
        this.restTemplate=restTemplate;
    }

    @Override
    public void postRecommendCode( JsonObject jsonObject){
    // postForLocation returns the Location header of the response, and that value is dropped here.
    restTemplate.postForLocation(POST_RECOMMEND,jsonObject);
    }

}
