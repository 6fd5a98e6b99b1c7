/*
 * Carries the outcome of one examination attempt: its id, score, percent, commit time and
 * examination, each read through a getter. The answers go the other way: they have only a setter,
 * so they are filled in for a submission and are never read back through this class.
 */
package com.miralor.noodles.data.api;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;

/**
 * One attempt at an examination: its result, and on submission the answers given.
 */
public class AnswerSheet implements Serializable {

    private Integer id;

    private Integer score;

    /**
     * Kept as text, not a number, so it is passed on exactly as it comes.
     */
    private String percent;

    private Timestamp commitTime;

    private Examination examination;

    private CollectionWrapper<Collection<Answer>> answers;

    public Integer getId() {
        return id;
    }

    public Integer getScore() {
        return score;
    }

    public String getPercent() {
        return percent;
    }

    public Timestamp getCommitTime() {
        return commitTime;
    }

    public Examination getExamination() {
        return examination;
    }

    public void setAnswers(CollectionWrapper<Collection<Answer>> answers) {
        this.answers = answers;
    }
}
