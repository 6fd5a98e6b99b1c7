/*
 * Returns strategy info as a paged iterator filtered by a type string. Rather than calling the
 * RestTemplate directly, getStrategyPageInfos fills a PagedRequest with the start and size, URI
 * template, HTTP method, response type and URI variables. It then passes that request to
 * createPageIterator from AbstractNoodlesOperations and returns the result.
 */
package org.springframework.social.noodles.api.impl;

import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.StrategyInfo;
import com.miralor.noodles.data.api.core.PageIterator;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.StrategyInfoOperations;
import org.springframework.web.client.RestTemplate;

public class StrategyInfoTemplate extends AbstractNoodlesOperations implements StrategyInfoOperations {
    private static final String GET_STRATETY_INFOS = "/strategy?type={type}";

    private final RestTemplate mRestTemplate;

    public StrategyInfoTemplate(final RestTemplate restTemplate, final boolean isAuthorized) {
        super(isAuthorized);
        mRestTemplate = restTemplate;
    }

    public StrategyInfoTemplate(final RestTemplate restTemplate, final boolean isAuthorized, final Noodles noodles) {
        super(isAuthorized, noodles);
        mRestTemplate = restTemplate;
    }

    @Override
    public PageIterator<StrategyInfo> getStrategyPageInfos(final int start, final int size, final String type) {
        PagedRequest request = new PagedRequest(start, size);
        request.setUri(GET_STRATETY_INFOS);
        // The anonymous subclass captures the generic type, so each page's body can be read as a
        // CollectionWrapper of StrategyInfo rather than a raw collection.
        request.setType(new ParameterizedTypeReference<CollectionWrapper<Collection<StrategyInfo>>>() {
        });
        request.setMethod(HttpMethod.GET);
        Map<String, String> typee = new HashMap<String, String>();
        // The key must be exactly "type" to fill the {type} placeholder in GET_STRATETY_INFOS; the
        // type string itself is passed through unchecked.
        typee.put("type", type);
        request.setUriVariables(typee);
        return createPageIterator(request);
    }

}
