/*
 * Reads internship postings, pages through them filtered by query variables, and adds, removes,
 * checks and pages through the user's starred postings. Single-item calls go straight through
 * RestTemplate. The two paged calls only assemble a PagedRequest (URI, URI variables, response
 * type) and hand it to createPageIterator, which pairs it with the stored Noodles.
 */
package org.springframework.social.noodles.api.impl;

import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.InternshipInfoXd;
import com.miralor.noodles.data.api.core.PageIterator;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.social.noodles.api.InternshipInfoOperations;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.web.client.RestTemplate;

public class InternshipInfoTemplate extends AbstractNoodlesOperations implements InternshipInfoOperations {
    private final static String GET_INTERNSHIP_INFO_BY_CITY = SEGMENT_PRACTICE_INFO + "?city={city}&include=college";
    private static final String GET_INTERNSHIP_INFO = SEGMENT_PRACTICE_INFO + "/{city}?include=college,treasure";
    private static final String DELETE_INTERNSHIP_BY_ID = SEGMENT_PRACTICE_STAR + "/{id}";
    private static final String GET_INTERNSHIP_STAR_BY_ID = SEGMENT_PRACTICE_STAR + "/{id}";
    private static final String GET_INTERNSHIP_STAR = SEGMENT_PRACTICE_STAR;
    private static final String POST_INTERNSHIP_STAR = SEGMENT_PRACTICE_STAR + "?id={id}";

    private final RestTemplate restTemplate;

    public InternshipInfoTemplate(RestTemplate restTemplate, boolean isUserAuthorized) {
        super(isUserAuthorized);
        this.restTemplate = restTemplate;
    }

    public InternshipInfoTemplate(RestTemplate restTemplate, boolean isAuthorized, Noodles noodles) {
        super(isAuthorized, noodles);
        this.restTemplate = restTemplate;
    }

    @Override
    public InternshipInfoXd getInternshipInfo(int id) {
        // The int argument fills the template's single placeholder by position, and the body is
        // read as one InternshipInfoXd.
        ResponseEntity<InternshipInfoXd> entity = restTemplate.exchange(GET_INTERNSHIP_INFO, HttpMethod.GET, null, new ParameterizedTypeReference<InternshipInfoXd>(){}, id);
        return entity.getBody();
    }

    @Override
    public PageIterator<InternshipInfoXd> getInternshipInfos(int start, int size, int cityId) {
        // Converts the city id to a String because the map overload takes String values, then
        // delegates so both overloads share one URI builder.
        Map<String, String> RecruitmentInfos = new HashMap<>();
        RecruitmentInfos.put("city", Integer.toString(cityId));
        return getInternshipInfos(start, size, RecruitmentInfos);
    }

    @Override
    public PageIterator<InternshipInfoXd> getInternshipInfos(int start, int size, Map<String, String> uriVariables) {
        // 由变量名拼出查询串，如 city={city}&
        Set<String> keySet = uriVariables.keySet();
        // Each key becomes a named placeholder of the same name, and the values stay in
        // uriVariables to be expanded later by name, so HashMap key order does not matter.
        String params = "";
        for (String key : keySet) {
            params += String.format("%s={%s}&", key, key);
        }
        String uri = SEGMENT_PRACTICE_INFO + "?";
        // Drops the trailing "&": a single key city gives "city={city}&", trimmed to
        // "city={city}", so the URI is "/practice_info?city={city}". With no keys, params stays
        // empty and the URI is "/practice_info?".
        if (!params.isEmpty()) {
            params = params.substring(0, params.length() - 1);
        }
        // start and size go to PagedRequest unchanged; this method does no range checking.
        PagedRequest request = new PagedRequest(start, size);
        request.setType(new ParameterizedTypeReference<CollectionWrapper<Collection<InternshipInfoXd>>>() {
        });
        request.setMethod(HttpMethod.GET);
        request.setUri(uri + params);
        request.setUriVariables(uriVariables);
        return createPageIterator(request);
    }

    @Override
    public void cancelInternshipStar(int internshipInfoId){
        HttpEntity<Integer> entity = new HttpEntity<>(internshipInfoId);
        // internshipInfoId fills {id} in "/practice_star/{id}" by position, and no request body is
        // sent.
        restTemplate.exchange(DELETE_INTERNSHIP_BY_ID, HttpMethod.DELETE, null, Void.class, internshipInfoId);
    }

    @Override
    public void postInternshipStar(int internshipInfoId) {
        // Named-variable form: the map key "id" matches {id}, so 12 gives "/practice_star?id=12".
        Map<String, Integer> params = new HashMap<>(1);
        params.put("id", internshipInfoId);
        restTemplate.exchange(POST_INTERNSHIP_STAR, HttpMethod.POST, null, Void.class, params);
    }

    @Override
    public InternshipInfoXd isStared(int internshipInfoId) {
        ResponseEntity<InternshipInfoXd> entity = restTemplate.exchange(GET_INTERNSHIP_STAR_BY_ID, HttpMethod.GET, null, InternshipInfoXd.class, internshipInfoId);
        return entity.getBody();
    }

    @Override
    public PageIterator<InternshipInfoXd> getInternshipStars(int start, int size) {
        PagedRequest request = new PagedRequest(start, size);
        // "/practice_star" has no placeholders, so the empty map supplies no values.
        request.setUri(GET_INTERNSHIP_STAR);
        Map<String, String> uriVariables = new HashMap<>(2, 1F);
        request.setUriVariables(uriVariables);
        request.setType(new ParameterizedTypeReference<CollectionWrapper<Collection<InternshipInfoXd>>>() {
        });

        return createPageIterator(request);
    }
}
