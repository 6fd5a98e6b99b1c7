package com.miralor.noodles.data.api;

import java.io.Serializable;
import java.util.List;

/**
 * Starting an examination returns an Answer holding only the new answer sheet's id. On submission
 * each Answer is the choice made on one question: the question's id and the ids of the options
 * chosen.
 */
public class Answer implements Serializable {

    private Integer answerSheetId;

    private Integer questionId;

    private List<Integer> optionIds;

    public Integer getAnswerSheetId() {
        return answerSheetId;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public void setOptionIds(List<Integer> optionIds) {
        this.optionIds = optionIds;
    }
}
