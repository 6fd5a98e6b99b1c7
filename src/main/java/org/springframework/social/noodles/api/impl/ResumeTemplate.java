/*
 * Reads and edits the current user's resume and its four kinds of sub-entries: intern experiences,
 * campus experiences, abilities and diplomas. Each sub-entry kind gets the same four calls through
 * the one RestTemplate. There is a GET of the wrapped collection for a resume id, and a POST of a
 * new entry to the resume the entry itself names. There is also a DELETE by resume id and entry
 * id, and a PUT of the entry to its own resume id and entry id. Only getResume and putResume
 * address the resume as a whole.
 */
package org.springframework.social.noodles.api.impl;

import com.miralor.noodles.data.api.Ability;
import com.miralor.noodles.data.api.CampusExperience;
import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Diploma;
import com.miralor.noodles.data.api.InternExperience;
import com.miralor.noodles.data.api.Resume;

import java.util.Collection;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.ResumeOperations;
import org.springframework.web.client.RestTemplate;

public class ResumeTemplate extends AbstractNoodlesOperations implements ResumeOperations {
    /**
     * Fetched with no variables. The include list pulls the sub-entry lists, the city and the
     * colleges into one Resume.
     */
    private static final String GET_RESUME = "/resume?include=abilities,campus_experiences,intern_experiences,diplomas,city,colleges";
    private static final String PUT_RESUME = "/resume/{id}";
    private static final String POST_INTERN = "/resumes/{id}/intern_experiences";
    /**
     * Both placeholders share the name id. With varargs they are filled by position: the resume id
     * first, then the entry id. The same holds for every two-id template below.
     */
    private static final String PUT_INTERN = "/resumes/{id}/intern_experiences/{id}";
    private static final String DELETE_INTERN = "/resumes/{id}/intern_experiences/{id}";
    private static final String GET_INTERN = "/resumes/{id}/intern_experiences";
    private static final String SEGMENT_RESUMES = "/resumes";
    private static final String GET_CAMPUS = "/resumes/{id}/campus_experiences";//校园经历获取
    private static final String POST_CAMPUS = "/resumes/{id}/campus_experiences";
    private static final String DELETE_CAMPUS = "/resumes/{id}/campus_experiences/{id}";
    private static final String PUT_CAMPUS= "/resumes/{id}/campus_experiences/{id}";
    private static final String GET_ABILITY= "/resumes/{id}/abilities";
    private static final String POST_ABILITIES= "/resumes/{id}/abilities";
    private static final String DELETE_ABILITIES = "/resumes/{id}/abilities/{id}";
    private static final String PUT_ABILITIES = "/resumes/{id}/abilities/{id}";
    private static final String GET_DIPLOMAS = "/resumes/{id}/diplomas";
    private static final String POST_DIPLOMAS = "/resumes/{id}/diplomas";
    private static final String DELETE_DIPLOMAS = "/resumes/{id}/diplomas/{id}";
    private static final String PUT_DIPLOMAS = "/resumes/{id}/diplomas/{id}";


    /**
     * Set once by either constructor and used by every call. The first constructor takes the flag
     * before the RestTemplate, and the second takes it after.
     */
    private final RestTemplate mRestTemplate;

    public ResumeTemplate(boolean isAuthorized, RestTemplate restTemplate) {
        super(isAuthorized);
        mRestTemplate = restTemplate;
    }

    public ResumeTemplate(RestTemplate restTemplate, boolean isAuthorized, Noodles noodles) {
        super(isAuthorized, noodles);
        mRestTemplate = restTemplate;
    }

    @Override
    public Resume getResume() {
        // This four-argument exchange overload sends no body and no URI variables, which matches a
        // template that has none.
        ResponseEntity<Resume> resumeResponseEntity = mRestTemplate.exchange(GET_RESUME, HttpMethod.GET, null,
                Resume.class);
        return resumeResponseEntity.getBody();
    }

    @Override
    public void putResume(Resume resume) {

        // The resume is both the PUT body and, through getId, the value for {id}. Nothing is
        // returned.
        mRestTemplate.put(PUT_RESUME, resume, resume.getId());
    }

    //简历-实习经历获取
    @Override
    public CollectionWrapper<Collection<InternExperience>> getInternExperiences(int pResumeId) {
        // The anonymous type reference keeps the generic element type, so the body comes back as a
        // wrapper of InternExperience rather than untyped data.
        ResponseEntity<CollectionWrapper<Collection<InternExperience>>> responseEntity = mRestTemplate.exchange(
                GET_INTERN, HttpMethod.GET, null, new ParameterizedTypeReference<CollectionWrapper<Collection<InternExperience>>>() {
                }, pResumeId);
        return responseEntity.getBody();
    }

    //实习经历添加
    @Override
    public void postInternExperience(InternExperience pInternExperience) {
        HttpEntity<InternExperience> requestEntity = new HttpEntity<InternExperience>(pInternExperience);
        // The target resume comes from the entry's own getResumeId, so the entry must carry its
        // resume id before posting. Void.class ignores any response body.
        mRestTemplate.exchange(POST_INTERN, HttpMethod.POST, requestEntity, Void.class, pInternExperience.getResumeId());
    }

    //实习经历删除
    @Override
    public void deleteInternExperience(int pResumedId, int pInternId) {
        // Resume id first and entry id second, matching the order of the two {id} placeholders.
        mRestTemplate.exchange(DELETE_INTERN, HttpMethod.DELETE, null, Void.class, pResumedId, pInternId);

    }

    //实习经历更新
    @Override
    public void putInternExperience(InternExperience pInternExperience) {
        // Both path values are read from the entry, so it must already carry the ids of an
        // existing entry. For resume 3 and entry 8 the path becomes
        // /resumes/3/intern_experiences/8.
        int resume_id = pInternExperience.getResumeId();
        int experience_id = pInternExperience.getId();
        HttpEntity<InternExperience> requestEntity = new HttpEntity<InternExperience>(pInternExperience);
        mRestTemplate.exchange(PUT_INTERN, HttpMethod.PUT, requestEntity, Void.class, resume_id, experience_id);

    }

    //校园经历获取
    @Override
    public CollectionWrapper<Collection<CampusExperience>> getCampusExperiences(int pResumeId) {
        ResponseEntity<CollectionWrapper<Collection<CampusExperience>>> responseEntity = mRestTemplate.exchange(
                GET_CAMPUS, HttpMethod.GET, null, new ParameterizedTypeReference<CollectionWrapper<Collection<CampusExperience>>>() {
                }, pResumeId);
        return responseEntity.getBody();
    }

    //校园经历添加
    @Override
    public void postCampusExperience(CampusExperience pCampusExperience) {
        HttpEntity<CampusExperience> requestEntity = new HttpEntity<CampusExperience>(pCampusExperience);
        // As with intern experiences, the resume in the path is the one the entry names, not a
        // separate argument.
        mRestTemplate.exchange(POST_CAMPUS, HttpMethod.POST, requestEntity, Void.class, pCampusExperience.getResumeId());
    }

    //校园经历删除
    @Override
    public void deleteCampusExperience(int pResumeId, int pId) {
        // pResumeId fills the first {id} and pId fills the second.
        mRestTemplate.exchange(DELETE_CAMPUS, HttpMethod.DELETE, null, Void.class, pResumeId, pId);
    }

    //校园经历更新
    @Override
    public void putCampusExperience(CampusExperience pCampusExperience) {
        // The entry supplies both ids, resume id then entry id, in the order the placeholders
        // appear.
        int resume_id = pCampusExperience.getResumeId();
        int experience_id = pCampusExperience.getId();
        HttpEntity<CampusExperience> requestEntity = new HttpEntity<CampusExperience>(pCampusExperience);
        mRestTemplate.exchange(PUT_CAMPUS, HttpMethod.PUT, requestEntity, Void.class, resume_id, experience_id);
    }

    //专业技能获取
    @Override
    public CollectionWrapper<Collection<Ability>> getAbilities(int pResumeId) {
        ResponseEntity<CollectionWrapper<Collection<Ability>>> responseEntity = mRestTemplate.exchange(
                GET_ABILITY, HttpMethod.GET, null, new ParameterizedTypeReference<CollectionWrapper<Collection<Ability>>>() {
                }, pResumeId);
        return responseEntity.getBody();
    }

    //专业技能添加
    @Override
    public void postAbility(Ability pAbility) {
        HttpEntity<Ability> requestEntity = new HttpEntity<Ability>(pAbility);
        // The ability must carry its resume id, which becomes the only path value.
        mRestTemplate.exchange(POST_ABILITIES, HttpMethod.POST, requestEntity, Void.class, pAbility.getResumeId());
    }

    //专业技能删除
    @Override
    public void deleteAbility(int pResumeId, int pId) {
        mRestTemplate.exchange(DELETE_ABILITIES, HttpMethod.DELETE, null, Void.class, pResumeId, pId);
    }

    //专业技能更新
    @Override
    public void putAbility(Ability pAbility) {
        int resume_id = pAbility.getResumeId();
        int experience_id = pAbility.getId();
        HttpEntity<Ability> requestEntity = new HttpEntity<Ability>(pAbility);
        // experience_id holds the ability's own id here. It fills the second {id}, after the
        // resume id.
        mRestTemplate.exchange(PUT_ABILITIES, HttpMethod.PUT, requestEntity, Void.class, resume_id, experience_id);
    }
    //获奖情况获取
    @Override
    public CollectionWrapper<Collection<Diploma>> getDiplomas(int pResumeId) {
        ResponseEntity<CollectionWrapper<Collection<Diploma>>> responseEntity = mRestTemplate.exchange(
                GET_DIPLOMAS, HttpMethod.GET, null, new ParameterizedTypeReference<CollectionWrapper<Collection<Diploma>>>() {
                }, pResumeId);
        return responseEntity.getBody();
    }

    //获奖情况添加
    @Override
    public void postDiploma(Diploma pAbility) {
        HttpEntity<Diploma> requestEntity = new HttpEntity<Diploma>(pAbility);
        // The resume id of pAbility picks the diplomas collection that the new entry is posted to.
        mRestTemplate.exchange(POST_DIPLOMAS, HttpMethod.POST, requestEntity, Void.class, pAbility.getResumeId());
    }

    //获奖情况删除
    @Override
    public void deleteDiploma(int pResumeId, int pId) {
        // Uses the same two-id order as the other deletes: the resume first and the diploma
        // second.
        mRestTemplate.exchange(DELETE_DIPLOMAS, HttpMethod.DELETE, null, Void.class, pResumeId, pId);
    }

    //获奖情况更新
    @Override
    public void putDiploma(Diploma pAbility) {
        int resume_id = pAbility.getResumeId();
        int experience_id = pAbility.getId();
        HttpEntity<Diploma> requestEntity = new HttpEntity<Diploma>(pAbility);
        // resume_id and experience_id come from the diploma itself and fill the two placeholders
        // in that order. No response body is read.
        mRestTemplate.exchange(PUT_DIPLOMAS, HttpMethod.PUT, requestEntity, Void.class, resume_id, experience_id);
    }
}
