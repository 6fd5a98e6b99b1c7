/*
 * Holds an examination read from the server: its id, the job it tests and the Recruitment it
 * belongs to, each reached only through a getter. Recruitment in turn lists its examinations, so
 * the two types can refer to each other.
 */
package com.miralor.noodles.data.api;

import java.io.Serializable;

/**
 * An examination of a recruitment, for one job.
 */
public class Examination implements Serializable {

    private Integer id;

    private String job;

    private Recruitment recruitment;

    public Integer getId() {
        return id;
    }

    public String getJob() {
        return job;
    }

    public Recruitment getRecruitment() {
        return recruitment;
    }
}
