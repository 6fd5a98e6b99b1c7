/*
 * Fetches the whole advertisement list with one GET through the injected RestTemplate, and returns
 * an empty wrapper when the reply is 304.
 */
package org.springframework.social.noodles.api.impl;

import com.miralor.noodles.data.api.Advertisement;
import com.miralor.noodles.data.api.CollectionWrapper;

import java.util.List;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.social.noodles.api.AdvertisementOperations;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.web.client.RestTemplate;

public class AdvertisementTemplate extends AbstractNoodlesOperations implements AdvertisementOperations {
    /**
     * A relative path with no placeholders, so exchange is called without URI variables.
     */
    private static final String GET_ADVERTISEMENTS = "advertisements";

    private final RestTemplate restTemplate;

    public AdvertisementTemplate(RestTemplate restTemplate, boolean isUserAuthorized, Noodles noodles) {
        super(isUserAuthorized, noodles);
        this.restTemplate = restTemplate;
    }

    /**
     * 一次性获取所有的广告。
     *
     * @return 广告的信息。服务端返回304时返回一个空的列表。
     */
    @Override
    public CollectionWrapper<List<Advertisement>> getAdvertisements() {
        // The anonymous ParameterizedTypeReference keeps the nested generic type
        // CollectionWrapper<List<Advertisement>> at runtime, so the converter can deserialize the
        // list elements as Advertisement.
        ResponseEntity<CollectionWrapper<List<Advertisement>>> entity =
                restTemplate.exchange(GET_ADVERTISEMENTS, HttpMethod.GET, null,
                        new ParameterizedTypeReference<CollectionWrapper<List<Advertisement>>>(){}
        );
        // A 304 Not Modified reply carries no body, so getBody would be null; a new empty wrapper
        // is returned in its place.
        if (entity.getStatusCode().value() == 304) {
            return new CollectionWrapper<List<Advertisement>>();
        }
        return entity.getBody();
    }
}
