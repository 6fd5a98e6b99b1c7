/*
 * Declares adding and deleting a skill on a resume, and listing the skill types.
 */
package org.springframework.social.noodles.api;

import com.miralor.noodles.data.api.Skill;
import com.miralor.noodles.data.api.SkillType;

import java.util.List;

public interface SkillsOperations {
    public void postSkill(int resumeId, Skill skill);

    List<SkillType> getSkillTypes();

    public void deleteSkill(int resumeId, int skillId);
}
