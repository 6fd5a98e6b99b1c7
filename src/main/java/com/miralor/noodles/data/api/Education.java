/*
 * Holds one education entry of a resume. The college is read as a nested College object but
 * written back only as collegeId, which has a setter and no getter. Degree, major, content and the
 * from–to Timestamp range can all be both read and changed.
 */
package com.miralor.noodles.data.api;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One education entry of a resume.
 */
public class Education implements Serializable {

    private Integer id;

    /**
     * Write-only. Setting it does not change the college field, so the two can disagree.
     */
    private Integer collegeId;

    private College college;

    private String education;

    private String major;

    private String content;

    private Timestamp from;

    private Timestamp to;

    public Integer getId() {
        return id;
    }

    public void setCollegeId(Integer collegeId) {
        this.collegeId = collegeId;
    }

    public College getCollege() {
        return college;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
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
