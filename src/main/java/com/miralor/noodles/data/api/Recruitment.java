/*
 * Describes a company recruitment read from the server: its title, code, place, state and start
 * time, the Company and College involved, its Regulation and the wrapped list of its Examinations.
 * All members are read-only here. Each Examination points back to its Recruitment, so the two
 * types can refer to each other.
 */
package com.miralor.noodles.data.api;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

/**
 * A company recruitment with its examinations. answerSheetId and examinationId come as numeric
 * text.
 */
public class Recruitment implements Serializable {

    private Integer id;

    private String title;

    private String code;

    private String place;

    /**
     * Boxed, so it may be null. This class gives no meaning to its values.
     */
    private Integer state;

    /**
     * Both ids are String, so a caller must parse them, for example with Integer.parseInt, and
     * must handle null or non-numeric text.
     */
    private String answerSheetId;

    private String examinationId;

    private Date startTime;

    private Company company;

    private College college;

    private Regulation regulation;

    private CollectionWrapper<Collection<Examination>> examinations;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public String getPlace() {
        return place;
    }

    public Integer getState() {
        return state;
    }

    public String getAnswerSheetId() {
        return answerSheetId;
    }

    public String getExaminationId() {
        return examinationId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Company getCompany() {
        return company;
    }

    public College getCollege() {
        return college;
    }

    public Regulation getRegulation() {
        return regulation;
    }

    public CollectionWrapper<Collection<Examination>> getExaminations() {
        return examinations;
    }
}
