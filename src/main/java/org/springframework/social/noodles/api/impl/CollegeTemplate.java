/*
 * Loads the college list with one GET that sends the caller's fp value as a query parameter. It
 * logs the status code, then returns an empty wrapper for a 304 reply instead of the null body.
 */
package org.springframework.social.noodles.api.impl;

import android.util.Log;

import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.College;

import java.util.List;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.social.noodles.api.CollegeOperations;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.web.client.RestTemplate;

/**
 * @see org.springframework.social.noodles.api.CollegeOperations
 *
 */
public class CollegeTemplate extends AbstractNoodlesOperations implements CollegeOperations {

    /**
     * {fp} is filled by position from the single vararg that _getColleges passes to exchange; fp
     * "abc" gives "/colleges?fp=abc".
     */
    private static final String GET_COLLEGES = "/colleges?fp={fp}";

    private final RestTemplate restTemplate;

    public CollegeTemplate(RestTemplate restTemplate, boolean isUserAuthorized) {
        super(isUserAuthorized);
        this.restTemplate = restTemplate;
    }

    public CollegeTemplate(RestTemplate restTemplate, boolean isUserAuthorized, Noodles noodles) {
        super(isUserAuthorized, noodles);
        this.restTemplate = restTemplate;
    }

    @Override
    public CollectionWrapper<List<College>> getColleges(String fp) {
        ResponseEntity<CollectionWrapper<List<College>>> entity = _getColleges(fp);

        // Logs at debug level under the tag "state" on every call, before the 304 check, so both
        // fresh and unchanged replies are logged.
        Log.d("state", "college status code is "+entity.getStatusCode().value());
        // Same rule as the other list endpoints: a 304 reply has no body, so an empty
        // CollectionWrapper is returned instead of null.
        if (entity.getStatusCode().value() == 304) {
            return new CollectionWrapper<>();
        }
        return entity.getBody();
    }

    private ResponseEntity<CollectionWrapper<List<College>>> _getColleges(String fp) {
        return restTemplate.exchange(GET_COLLEGES, HttpMethod.GET, null, new ParameterizedTypeReference<CollectionWrapper<List<College>>>(){}, fp);
    }
}
