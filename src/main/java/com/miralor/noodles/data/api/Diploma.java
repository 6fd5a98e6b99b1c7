/*
 * Holds one certificate entry of a resume. Only resumeId and name can be set; id has just a
 * getter, so an entry made locally keeps a null id.
 */
package com.miralor.noodles.data.api;

import java.io.Serializable;

/**
 * One certificate of a resume.
 */
public class Diploma implements Serializable {

    private Integer id;

    private Integer resumeId;

    private String name;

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
}
