/*
 * Looks up companies' recruitments and the user's written-test results on the service through one
 * shared RestTemplate. Lookups by code, id or city call exchange with a type reference and return
 * the body directly. The paged listings only fill a PagedRequest with the template, variables and
 * response type, and return the iterator from the inherited createPageIterator. The direct calls
 * bind placeholder values by position, and the paged ones bind them by name through a map.
 */
package org.springframework.social.noodles.api.impl;

import com.miralor.noodles.data.api.AnswerSheet;
import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Recruitment;
import com.miralor.noodles.data.api.core.PageIterator;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.RecruitmentOperations;
import org.springframework.web.client.RestTemplate;

public class RecruitmentTemplate extends AbstractNoodlesOperations implements RecruitmentOperations {
    /**
     * Filled by checkCode with the scanned code. The include list asks for examinations, company
     * and regulation along with the recruitment.
     */
    private static final String GET_COMPANY = "/recruitment/quick_entry?code={code} & include=examinations,company,regulation";
    private static final String GET_COMPANY_REGULATION = "/recruitment/{id}?include=examinations,company,regulation";
    /**
     * Shared by getRecruitments, which binds cityId by position, and by both pageRecruitments
     * overloads, which bind it through a map entry named cityId.
     */
    private static final String GET_RECRUITMENTS = "/recruitment?city={cityId}";
    private static final String GET_RECRUITMENT_RESULT = "/recruitment_result?include=examination.recruitment.company";
    private static final String GET_RECRUITMENT_RESULT_ID = "/recruitment_result/{id}?include=examination.recruitment.company";

    private final RestTemplate restTemplate;

    public RecruitmentTemplate(RestTemplate restTemplate, boolean isUserAuthorized) {
        super(isUserAuthorized);

        this.restTemplate = restTemplate;
    }

    public RecruitmentTemplate(RestTemplate restTemplate, boolean isUserAuthorized, Noodles noodles) {
        super(isUserAuthorized, noodles);
        this.restTemplate = restTemplate;
    }

    //扫码进入公司

    @Override
    public Recruitment checkCode(String code) {
        // The code is the sole vararg and fills {code}. The anonymous type reference returns the
        // body as a Recruitment.
        ResponseEntity<Recruitment> response = restTemplate.exchange(GET_COMPANY, HttpMethod.GET, null, new ParameterizedTypeReference<Recruitment>() {
        }, code);
        return response.getBody();
    }

    //公司
    @Override
    public Recruitment getRecruitment(int id) {
        ResponseEntity<Recruitment> response = restTemplate.exchange(GET_COMPANY_REGULATION, HttpMethod.GET, null, new ParameterizedTypeReference<Recruitment>() {
        }, id);
        return response.getBody();
    }

    //城市下企业列表
    @Override
    public CollectionWrapper getRecruitments(int cityId) {
        ResponseEntity<CollectionWrapper<Collection<Recruitment>>> responseEntity = restTemplate.exchange(GET_RECRUITMENTS, HttpMethod.GET, null, new ParameterizedTypeReference<CollectionWrapper<Collection<Recruitment>>>() {
        }, cityId);
        return responseEntity.getBody();
    }

    //笔试结果列表
    @Override
    public PageIterator<AnswerSheet> getRecruitmentResults() {
        // No start, size or URI variables are set, since the results template has no placeholders.
        // The type reference reads each page as a list of AnswerSheet.
        PagedRequest request = new PagedRequest();
        request.setUri(GET_RECRUITMENT_RESULT);
        request.setType(new ParameterizedTypeReference<CollectionWrapper<List<AnswerSheet>>>() {
        });
        return createPageIterator(request);
    }

    //笔试结果
    @Override
    public AnswerSheet getRecruitmentResultById(int id) {
        // The id fills {id}. The include list expands the examination, its recruitment and that
        // recruitment's company inside the answer sheet.
        ResponseEntity<AnswerSheet> response = restTemplate.exchange(GET_RECRUITMENT_RESULT_ID, HttpMethod.GET, null, new ParameterizedTypeReference<AnswerSheet>() {
        }, id);
        return response.getBody();
    }

    //公司列表
    @Override
    public PageIterator<Recruitment> pageRecruitments(int start, int size, String city) {

        PagedRequest request = new PagedRequest(start, size);

        request.setUri(GET_RECRUITMENTS);
        // Capacity 2 and load factor 1 hold the single entry without resizing. The key matches
        // {cityId} because map variables bind by name.
        Map<String, String> uriVariables = new HashMap<String, String>(2, 1);
        uriVariables.put("cityId", city);
        request.setUriVariables(uriVariables);
        request.setType(new ParameterizedTypeReference<CollectionWrapper<Collection<Recruitment>>>() {
        });
        return createPageIterator(request);
    }

    @Override
    public PageIterator<Recruitment> pageRecruitments(int start, int size, int cityId) {
        PagedRequest request = new PagedRequest(start, size);

        request.setUri(GET_RECRUITMENTS);
        Map<String, String> uriVariables = new HashMap<String, String>(2, 1);
        // The int overload converts the id to text, so 5 becomes "5". Both overloads therefore
        // send the same request for the same city.
        uriVariables.put("cityId", Integer.toString(cityId));
        request.setUriVariables(uriVariables);
        request.setType(new ParameterizedTypeReference<CollectionWrapper<Collection<Recruitment>>>() {
        });
        return createPageIterator(request);
    }
}
