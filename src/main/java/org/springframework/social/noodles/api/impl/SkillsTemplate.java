/*
 * Calls the skill endpoints of the REST API through an injected RestTemplate: it fetches the list
 * of skill types, adds a skill to a resume and removes one. Each method builds one request from a
 * path constant and its arguments, then returns either the parsed body or nothing. The
 * authorization flag and the optional Noodles are only handed on to AbstractNoodlesOperations.
 */
package org.springframework.social.noodles.api.impl;

import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Skill;
import com.miralor.noodles.data.api.SkillType;

import java.util.List;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.SkillsOperations;
import org.springframework.web.client.RestTemplate;

/**
 * Proxies skill operations.
 */
public class SkillsTemplate extends AbstractNoodlesOperations implements SkillsOperations {

    private final RestTemplate restTemplate;

    private static final String GET_SKILL_TYPE = "/skill_type";

    private static final String POST_SKILL = "/resume/{resumeId}/skill";

    private static final String DELETE_SKILL = "/resume/{resumeId}/skill/{skillId}";

    public SkillsTemplate(RestTemplate restTemplate, boolean isUserAuthorized) {
        super(isUserAuthorized);
        this.restTemplate = restTemplate;
    }

    public SkillsTemplate(RestTemplate restTemplate, boolean isUserAuthorized, Noodles noodles) {
        super(isUserAuthorized, noodles);
        this.restTemplate = restTemplate;
    }

    @Override
    public List<SkillType> getSkillTypes() {
        // The anonymous ParameterizedTypeReference keeps the generic type, so the JSON body is
        // parsed as a CollectionWrapper holding a SkillType list, which getData() then unwraps.
        ResponseEntity<CollectionWrapper<List<SkillType>>> response = restTemplate.exchange(GET_SKILL_TYPE,
                HttpMethod.GET,
                null,
                new ParameterizedTypeReference<CollectionWrapper<List<SkillType>>>() {
                });
        return response.getBody().getData();
    }

    @Override
    public void postSkill(int resumeId, Skill skill) {
        // resumeId fills {resumeId} and the skill is sent as the body; the Location URI returned
        // by postForLocation is dropped.
        restTemplate.postForLocation(POST_SKILL, skill, resumeId);
    }

    @Override
    public void deleteSkill(int resumeId, int skillId) {
        // The positional variables fill the template in order, so resumeId must come before
        // skillId.
        restTemplate.delete(DELETE_SKILL, resumeId, skillId);
    }


}
