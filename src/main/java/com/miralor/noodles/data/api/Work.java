/*
 * Serializable record of one work experience: the company, the job, a content text and a from/to
 * Timestamp span, each with a setter, while id has only a getter.
 */
package com.miralor.noodles.data.api;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One work experience of a resume.
 */
public class Work implements Serializable {

    /**
     * No setter, so the id stays null unless it is filled by reflection.
     */
    private Integer id;

    private String company;

    private String job;

    private String content;

    /**
     * Stored as given; nothing here keeps from before to or requires either one to be non-null.
     */
    private Timestamp from;

    private Timestamp to;

    public Integer getId() {
        return id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Timestamp getFrom() {
        return from;
    }

    public void setFrom(Timestamp from) {
        this.from = from;
    }

    public Timestamp getTo() {
        return to;
    }

    public void setTo(Timestamp to) {
        this.to = to;
    }
}
