/*
 * Declares reading and replacing the whole resume. For diplomas, campus experiences, intern
 * experiences and abilities, it also declares listing, creating, updating and deleting entries.
 */
package org.springframework.social.noodles.api;

import com.miralor.noodles.data.api.Ability;
import com.miralor.noodles.data.api.CampusExperience;
import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Diploma;
import com.miralor.noodles.data.api.InternExperience;
import com.miralor.noodles.data.api.Resume;

import java.util.Collection;

public interface ResumeOperations {
    public Resume getResume();

    public void putResume(Resume resume);

    /**
     * Each section list is fetched by an int id and returned as a Collection inside a
     * CollectionWrapper.
     */
    public CollectionWrapper<Collection<Diploma>> getDiplomas(int id);

    public CollectionWrapper<Collection<CampusExperience>> getCampusExperiences(int id);

    public CollectionWrapper<Collection<InternExperience>> getInternExperiences(int id);

    public CollectionWrapper<Collection<Ability>> getAbilities(int Id);

    /**
     * The create and update methods take only the item, with no separate resume id.
     */
    public void postDiploma(Diploma diploma);

    public void postCampusExperience(CampusExperience item);

    public void postInternExperience(InternExperience item);

    public void postAbility(Ability item);

    public void putDiploma(Diploma diploma);

    public void putCampusExperience(CampusExperience item);

    public void putInternExperience(InternExperience item);

    public void putAbility(Ability item);

    /**
     * Each delete takes two ids: the owning resume and the entry within it.
     */
    public void deleteDiploma(int resumeId, int diplomaId);

    public void deleteCampusExperience(int resumeId, int campusExperienceId);

    public void deleteInternExperience(int resumeId, int internExperienceId);

    public void deleteAbility(int resumeId, int abilityId);
}
