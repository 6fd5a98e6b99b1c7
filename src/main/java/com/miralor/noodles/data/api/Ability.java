/*
 * Holds one ability entry of a resume as a plain data object. resumeId, name and level each have a
 * setter; id has only a getter, so nothing in this class changes it.
 */
package com.miralor.noodles.data.api;

import java.io.Serializable;

/**
 * One ability entry of a resume (name and level).
 */
public class Ability implements Serializable {

    private Integer id;

    /**
     * The resume the entry belongs to; of the two ids, only this one can be set.
     */
    private Integer resumeId;

    private String name;

    private String level;

    public Integer getId() {
        return id;
    }

    public Integer getResumeId() {
        return resumeId;
    }

    public void setResumeId(Integer resumeId) {
        this.resumeId = resumeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
