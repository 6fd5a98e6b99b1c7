/*
 * Reads and pages campus talk listings, and adds, removes and reads the user's starred ones,
 * through one shared RestTemplate. Single-item and unpaged calls go straight to exchange, delete
 * or postForLocation and return the response body where there is one. Paged calls only fill a
 * PagedRequest with a URI template, its variables and the generic response type, then return
 * whatever the inherited createPageIterator builds from it. The last getRecruitmentInfos builds
 * its query template at run time from the keys of the caller's map.
 */
package org.springframework.social.noodles.api.impl;

import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.RecruitmentInfoXd;
import com.miralor.noodles.data.api.core.PageIterator;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.RecruitmentInfoOperations;
import org.springframework.web.client.RestTemplate;

//宣讲会
public class RecruitmentInfoTemplate extends AbstractNoodlesOperations implements RecruitmentInfoOperations{
    /**
     * Shared by three calls. The unpaged city lookup fills {city} positionally from an int, and
     * both pageRecruitmentInfos overloads fill it from a map entry named city.
     */
    private static final String GET_RECRUITMENT_INFOS = "/recruitment_info?city={city}&include=college";
    /**
     * Used by getRecruitmentInfo, which passes an info id as the sole vararg. Varargs bind to
     * placeholders by position, so the id fills {city} whatever the placeholder is called.
     */
    private static final String GET_RECRUITMENT_INFO = "/recruitment_info/{city}?include=college,treasure";
    private static final String POST_RECRUITMENT_STAR = "/recruitment_star";
    private static final String DELETE_RECRUITMENT_STAR_BY_ID = "/recruitment_star/{recruitmentInfoId}";
    private static final String GET_RECRUITMENT_STAR_LIST = "/recruitment_star?date={date}&include=college";
    private static final String GET_RECRUITMENT_STAR_BY_ID = "/recruitment_star/{recruitmentInfoId}";
    private static final String GET_COLLEGE_REINFO = "/recruitment_info?city={city}&college_id={college_id}&include=college";
    private static final String GET_INDUSTRIES = "/industries";


    private final RestTemplate restTemplate;
    public RecruitmentInfoTemplate(RestTemplate restTemplate,boolean isUserAuthroized) {
        super(isUserAuthroized);
        this.restTemplate = restTemplate;
    }
    public RecruitmentInfoTemplate(RestTemplate restTemplate,boolean isAuthorized,Noodles noodles){
        super(isAuthorized,noodles);
        this.restTemplate = restTemplate;
    }

    //按城市获取宣讲会
    @Override
    public CollectionWrapper getRecruitmentInfos(int city){
        // The int city is the only vararg and fills {city}. The wrapper is requested as a raw
        // class with no element type, unlike the paged calls, which pass a
        // ParameterizedTypeReference.
        ResponseEntity<CollectionWrapper> response = restTemplate.exchange(GET_RECRUITMENT_INFOS,HttpMethod.GET, null,CollectionWrapper.class,city);
        return response.getBody();
    }
//宣讲会列表
   @Override
    public PageIterator<RecruitmentInfoXd> pageRecruitmentInfos(int start,int size,String city) {

        PagedRequest request = new PagedRequest(start, size);
        request.setUri(GET_RECRUITMENT_INFOS);
        // Capacity 2 with load factor 1 holds the entry without resizing. The key must match the
        // {city} placeholder name, because map variables bind by name.
        Map<String, String> uriVariables = new HashMap<String, String>(2, 1);
        uriVariables.put("city", city);
        request.setUriVariables(uriVariables);
        request.setType(new ParameterizedTypeReference<CollectionWrapper<Collection<RecruitmentInfoXd>>>() {
        });
        return createPageIterator(request);
    }
    //城市宣讲会列表
    @Override
    public PageIterator<RecruitmentInfoXd> pageRecruitmentInfos(int start,int size,Integer cityId) {

        PagedRequest request = new PagedRequest(start, size);
        request.setUri(GET_RECRUITMENT_INFOS);
        Map<String, String> uriVariables = new HashMap<String, String>(2, 1);
        // Sends the same request as the String overload, with the id turned into text, so 21
        // becomes "21" for {city}.
        uriVariables.put("city", Integer.toString(cityId));
        request.setUriVariables(uriVariables);
        request.setType(new ParameterizedTypeReference<CollectionWrapper<Collection<RecruitmentInfoXd>>>() {
        });
        return createPageIterator(request);
    }
//高校宣讲会列表
    @Override
    public PageIterator<RecruitmentInfoXd> cityCollegeInfo(int city,int college_id) {
        // Uses the no-argument PagedRequest, so no start or size is passed from here. Both ids are
        // turned into text under keys that match the two placeholders.
        PagedRequest request = new PagedRequest();
        request.setUri(GET_COLLEGE_REINFO);
        Map<String, String> uriVariables = new HashMap<String, String>();
        uriVariables.put("city", Integer.toString(city));
        uriVariables.put("college_id",Integer.toString(college_id));
        request.setUriVariables(uriVariables);
        request.setType(new ParameterizedTypeReference<CollectionWrapper<Collection<RecruitmentInfoXd>>>() {});
        return createPageIterator(request);
    }


    @Override
    public RecruitmentInfoXd getRecruitmentInfo(int id){
        ResponseEntity<RecruitmentInfoXd> response = restTemplate.exchange(GET_RECRUITMENT_INFO,HttpMethod.GET, null,new ParameterizedTypeReference<RecruitmentInfoXd>() {
        },id);
        return response.getBody();
    }

    @Override
    public void postRecruitmentStar(Map<String, ?> map){
        // The map is sent as the request body, and the Location header returned by postForLocation
        // is not used.
        restTemplate.postForLocation(POST_RECRUITMENT_STAR,map);

    }




    @Override
    public void deleteRecruitmentStar(int recruitmentInfoId){
        // The id is the only vararg and fills {recruitmentInfoId}. No body is sent or read.
        restTemplate.delete(DELETE_RECRUITMENT_STAR_BY_ID,recruitmentInfoId);
    }

    @Override
    public PageIterator<RecruitmentInfoXd> pageRecruitmentInfoList(int start, int size, String startDate) {
        PagedRequest request = new PagedRequest(start, size);
        request.setUri(GET_RECRUITMENT_STAR_LIST);

        Map<String, String> uriVariables = new HashMap<String, String>();
        // The key must be "date" to match the placeholder in the starred-list template.
        uriVariables.put("date",startDate);
        request.setUriVariables(uriVariables);
        request.setType(new ParameterizedTypeReference<CollectionWrapper<Collection<RecruitmentInfoXd>>>() {});
        return createPageIterator(request);

    }

    @Override
    public RecruitmentInfoXd getRecruitmentInfoById(int recruitmentInfoId) {
        // Uses the same path as the star delete, but with GET, so it fetches the one starred entry
        // that a delete with this id would remove.
        ResponseEntity<RecruitmentInfoXd> response = restTemplate.exchange(GET_RECRUITMENT_STAR_BY_ID, HttpMethod.GET, null, RecruitmentInfoXd.class, recruitmentInfoId);
        return response.getBody();

    }
    @Override
    public PageIterator<RecruitmentInfoXd> getRecruitmentInfos(int start, int size, Map<String, String> map) {
        PagedRequest request = new PagedRequest(start, size);
        // The query template gains one name={name}& pair per map key and then ends with
        // include=college. For keys city and date it becomes
        // /recruitment_info?city={city}&date={date}&include=college, with the pairs in key-set
        // iteration order. An empty map yields /recruitment_info?include=college.
        String GET_RECRUITMENT_INFO_BY_CITY_COLLEGE_DATE="/recruitment_info?";
        Iterator<String> iterator;
        Set<String> set=map.keySet();
        iterator=set.iterator();
        while(iterator.hasNext()){
            String temp=iterator.next();
            GET_RECRUITMENT_INFO_BY_CITY_COLLEGE_DATE=GET_RECRUITMENT_INFO_BY_CITY_COLLEGE_DATE+temp+"={";
            GET_RECRUITMENT_INFO_BY_CITY_COLLEGE_DATE=GET_RECRUITMENT_INFO_BY_CITY_COLLEGE_DATE+temp+"}&";
        }
        GET_RECRUITMENT_INFO_BY_CITY_COLLEGE_DATE=GET_RECRUITMENT_INFO_BY_CITY_COLLEGE_DATE+"include=college";

        request.setUri(GET_RECRUITMENT_INFO_BY_CITY_COLLEGE_DATE);
        Map<String, String> uriVariables = new HashMap<String, String>();
        Set<String> sett=map.keySet();
        iterator=sett.iterator();
        // Copies each value as text under the same key, so every placeholder built above gets a
        // value. A null map value throws NullPointerException at toString.
        while(iterator.hasNext()){
            String temp=iterator.next();
            uriVariables.put(temp,map.get(temp).toString());
        }
        request.setUriVariables(uriVariables);
        request.setType(new ParameterizedTypeReference<CollectionWrapper<Collection<RecruitmentInfoXd>>>() {});
        return createPageIterator(request);
    }

}
