/*
 * Posts résumé deliveries to two endpoints, lists delivery records, and issues a PUT for a
 * treasure id, all through the injected RestTemplate. Both delivery calls send the id in the
 * request body as a one-entry map. The treasure call puts the id into the path through a named URI
 * variable. The three write calls discard whatever the server returns.
 */
package org.springframework.social.noodles.api.impl;

import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.DeliveryInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.social.noodles.api.DeliveryOperations;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.web.client.RestTemplate;

public class DeliveryTemplate extends AbstractNoodlesOperations implements DeliveryOperations {
    /**
     * Expands to "/recruitment_info/new_delivery"; the practice path on the next line differs only
     * in its first segment.
     */
    private static final String DELIVERY_RESUME_IN_RECRUITMENT = SEGMENT_RECRUITMENT_INFO + SEGMENT_NEW_DELIVERY;
    private static final String DELIVERY_RESUME_IN_PRACTICE = SEGMENT_PRACTICE_INFO + SEGMENT_NEW_DELIVERY;
    private static final String GET_DELIVERY_INFO = SEGMENT_DELIVERY;
    private static final String PUT_TREASURE_SUCCESS = SEGMENT_TREASURE + "/{id}";

    private final RestTemplate restTemplate;

    public DeliveryTemplate(RestTemplate restTemplate, boolean isUserAuthorized) {
        super(isUserAuthorized);
        this.restTemplate = restTemplate;
    }

    public DeliveryTemplate(RestTemplate restTemplate, boolean isUserAuthorized, Noodles noodles) {
        super(isUserAuthorized, noodles);
        this.restTemplate = restTemplate;
    }

    @Override
    public void deliveryResumeInRecruitment(int id) {
        // The path has no placeholder, so the id travels in the request body as a map with the
        // single key "id".
        Map<String, Integer> idMap = new HashMap<>();
        idMap.put("id", id);
        HttpEntity<Map<String, Integer>> requestEntity = new HttpEntity<>(idMap);
        // Void.class makes RestTemplate discard any reply body.
        restTemplate.exchange(DELIVERY_RESUME_IN_RECRUITMENT, HttpMethod.POST, requestEntity, Void.class);
    }

    @Override
    public void deliveryResumeInPractice(int id) {
        Map<String, Integer> idMap = new HashMap<>();
        idMap.put("id", id);
        HttpEntity<Map<String, Integer>> requestEntity = new HttpEntity<>(idMap);
        restTemplate.exchange(DELIVERY_RESUME_IN_PRACTICE, HttpMethod.POST, requestEntity, Void.class);
    }

    @Override
    public CollectionWrapper<List<DeliveryInfo>> getDeliveryInfo() {
        ResponseEntity<CollectionWrapper<List<DeliveryInfo>>> entity =
                restTemplate.exchange(GET_DELIVERY_INFO, HttpMethod.GET, null, new ParameterizedTypeReference<CollectionWrapper<List<DeliveryInfo>>>(){});
        // A 304 reply has no body, so an empty wrapper is returned instead of the null that
        // getBody would give.
        if (entity.getStatusCode().value() == 304) {
            return new CollectionWrapper<List<DeliveryInfo>>();
        } else {
            return entity.getBody();
        }
    }

    @Override
    public void putTreasureSuccess(int treasureId) {
        Map<String, Integer> params = new HashMap<>();
        params.put("id", treasureId);
        // When the last argument is a Map, {id} is matched by name, so treasureId 7 gives
        // "/treasure/7". No request body is sent.
        restTemplate.exchange(PUT_TREASURE_SUCCESS, HttpMethod.PUT, null, Void.class, params);
    }
}
