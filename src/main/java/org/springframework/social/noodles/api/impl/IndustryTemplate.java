/*
 * Fetches the industry list with one GET that carries the caller's fp value as a query parameter,
 * and returns an empty wrapper for a 304 reply.
 */
package org.springframework.social.noodles.api.impl;

import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Industry;

import java.util.List;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.social.noodles.api.IndustryOperations;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.web.client.RestTemplate;

public class IndustryTemplate extends AbstractNoodlesOperations implements IndustryOperations {
    /**
     * Expands to "/industries?fp={fp}"; fp "abc" gives "/industries?fp=abc".
     */
    private static final String GET_INDUSTRIES = SEGMENT_INDUSTRIES + "?fp={fp}";

    private final RestTemplate restTemplate;

    public IndustryTemplate(RestTemplate restTemplate, boolean isUserAuthorized) {
        super(isUserAuthorized);
        this.restTemplate = restTemplate;
    }

    public IndustryTemplate(RestTemplate restTemplate, boolean isUserAuthorized, Noodles noodles) {
        super(isUserAuthorized, noodles);
        this.restTemplate = restTemplate;
    }

    @Override
    public CollectionWrapper<List<Industry>> getIndustries(String fp) {
        // The trailing fp vararg fills {fp} by position, and the type reference keeps the
        // List<Industry> element type for deserialization.
        ResponseEntity<CollectionWrapper<List<Industry>>> entity =
                restTemplate.exchange(GET_INDUSTRIES, HttpMethod.GET, null, new ParameterizedTypeReference<CollectionWrapper<List<Industry>>>(){}, fp);
        // A 304 reply has no body, so a fresh empty wrapper is returned instead of null.
        if (entity.getStatusCode().value() == 304) {
            return new CollectionWrapper<List<Industry>>();
        }
        return entity.getBody();
    }
}
