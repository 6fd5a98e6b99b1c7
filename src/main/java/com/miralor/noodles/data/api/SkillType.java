/*
 * Holds a skill type's id, name and its skills as a wrapped collection, and can be serialized. Two
 * instances are equal, and hash alike, when id, name and skill collections all match.
 */
package com.miralor.noodles.data.api;

import java.io.Serializable;
import java.util.Collection;

public class SkillType implements Serializable {

    private Integer id;

    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, not a class check, so a subclass instance with the same field values
        // also counts as equal.
        if (!(o instanceof SkillType)) return false;

        SkillType skillType = (SkillType) o;

        if (id != null ? !id.equals(skillType.id) : skillType.id != null) return false;
        if (name != null ? !name.equals(skillType.name) : skillType.name != null) return false;
        if (skills != null ? !skills.equals(skillType.skills) : skillType.skills != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (skills != null ? skills.hashCode() : 0);
        return result;
    }

    /**
     * Declared after equals and hashCode but still part of both, so whether the skill lists match
     * depends on how the wrapper itself compares.
     */
    private CollectionWrapper<Collection<Skill>> skills;

    public CollectionWrapper<Collection<Skill>> getSkills() {
        return skills;
    }

    public void setSkills(CollectionWrapper<Collection<Skill>> skills) {
        this.skills = skills;
    }
}
