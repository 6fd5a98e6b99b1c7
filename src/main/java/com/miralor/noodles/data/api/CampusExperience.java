/*
 * Holds one campus-experience entry of a resume: a title, a duty, a description and a from–to date
 * range. Every field except id has both a getter and a setter, so an entry can be built or edited
 * and tied to its resume through resumeId. id has only a getter.
 */
package com.miralor.noodles.data.api;

import java.io.Serializable;
import java.util.Date;

/**
 * One campus experience of a resume.
 */
public class CampusExperience implements Serializable {

    private Integer id;

    private Integer resumeId;

    private String title;

    private String duty;

    private String description;

    /**
     * Start and end of the experience. Nothing here checks that from comes before to, and either
     * one may be null.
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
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
