/*
 * Fetches the single start advertisement from the API with one GET request and returns the parsed
 * StartAdvertisement body. Its only state is the RestTemplate given at construction; the
 * authorization flag and Noodles go to AbstractNoodlesOperations.
 */
package org.springframework.social.noodles.api.impl;

import com.miralor.noodles.data.api.StartAdvertisement;

import java.util.HashMap;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.StartAdvertisementsOperations;
import org.springframework.web.client.RestTemplate;

public class StartAdvertisementsTemplate extends AbstractNoodlesOperations
    implements StartAdvertisementsOperations {

    private static final String GET_START_ADVERTISEMENTS = "/start_advertisements";

    private final RestTemplate restTemplate;

    public StartAdvertisementsTemplate(final RestTemplate restTemplate, final boolean isUserAuthorized,
                                       final Noodles noodles) {
        super(isUserAuthorized, noodles);
        this.restTemplate = restTemplate;
    }

    @Override
    public StartAdvertisement getStartAdvertisement() {
        // The path has no {} placeholders, so the map passed as the lone URI variable does not
        // change the URL, and the body is read straight into StartAdvertisement.
        ResponseEntity<StartAdvertisement> entity = restTemplate.exchange(GET_START_ADVERTISEMENTS,
                HttpMethod.GET, null, StartAdvertisement.class, new Object[]{new HashMap<String, Object>()});
        return entity.getBody();
    }
}
