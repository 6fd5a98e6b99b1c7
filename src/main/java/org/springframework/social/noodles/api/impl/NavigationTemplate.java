/*
 * Fetches navigation data for one city with a single GET that sends the city id as a query
 * parameter and asks the server to include college data.
 */
package org.springframework.social.noodles.api.impl;

import com.miralor.noodles.data.api.Navigation;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.social.noodles.api.NavigationOperations;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.web.client.RestTemplate;

/**
 * @see org.springframework.social.noodles.api.NavigationOperations
 *
 */
public class NavigationTemplate extends AbstractNoodlesOperations implements NavigationOperations {

    /** 获取首页导航信息 */
    private static final String GET_NAVIGATION = SEGMENT_NAVIGATION + "?city_id={city_id}&include=college";

    private final RestTemplate restTemplate;

    public NavigationTemplate(RestTemplate restTemplate, boolean isUserAuthorized) {
        super(isUserAuthorized);
        this.restTemplate = restTemplate;
    }

    public NavigationTemplate(RestTemplate restTemplate, boolean isUserAuthorized, Noodles noodles) {
        super(isUserAuthorized, noodles);
        this.restTemplate = restTemplate;
    }

    @Override
    public Navigation getNavigation(int cityId) {
        // cityId fills {city_id} by position, so 5 gives "/navigation?city_id=5&include=college".
        // Unlike the list endpoints, there is no 304 check, so the body is returned as it is and
        // may be null.
        ResponseEntity<Navigation> entity = restTemplate.exchange(GET_NAVIGATION, HttpMethod.GET, null, Navigation.class, cityId);
        return entity.getBody();
    }

}
