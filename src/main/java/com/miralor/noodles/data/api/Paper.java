/*
 * Holds a question paper read from the server: its name, difficulty, a duration, the answer sheet
 * it is tied to and its questions. All of these are read-only.
 */
package com.miralor.noodles.data.api;

import java.util.List;

/**
 * The question paper of an examination.
 */
public class Paper {

    private Integer id;

    private String name;

    private String difficulty;

    private Integer duration;

    private Integer answerSheetId;

    /**
     * A List rather than a plain Collection, so the questions keep their order and can be reached
     * by index.
     */
    private CollectionWrapper<List<Question>> questions;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getAnswerSheetId() {
        return answerSheetId;
    }

    public CollectionWrapper<List<Question>> getQuestions() {
        return questions;
    }
}
