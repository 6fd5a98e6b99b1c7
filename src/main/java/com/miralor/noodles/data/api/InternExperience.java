/*
 * Holds one internship entry of a resume: the company, the job, a description and a from–to range.
 * Every field except id has both a getter and a setter, and resumeId ties the entry to its resume.
 */
package com.miralor.noodles.data.api;

import java.io.Serializable;
import java.util.Date;

/**
 * One internship experience of a resume.
 */
public class InternExperience implements Serializable {

    private Integer id;

    private Integer resumeId;

    /**
     * Plain text, not a Company object, so any name can be stored without a matching company id.
     */
    private String company;

    private String job;

    private String description;

    /**
     * Neither date is checked against the other here, and either one may be null.
     */
    private Date from;

    private Date to;

    public Integer getId() {
        return id;
    }

    public Integer getResumeId() {
        return resumeId;
    }

    public void setResumeId(Integer resumeId) {
        this.resumeId = resumeId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getFrom() {
        return from;
    }

    public void setFrom(Date from) {
        this.from = from;
    }

    public Date getTo() {
        return to;
    }

    public void setTo(Date to) {
        this.to = to;
    }
}
