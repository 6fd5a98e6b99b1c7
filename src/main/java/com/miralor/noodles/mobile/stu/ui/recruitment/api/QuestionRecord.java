/*
 * Takes a snapshot of an API Question: its number, id, text, image, type, and one OptionRecord per
 * option in the server's order. It then carries the user's choice for each option. The UI reads
 * and writes those choices as a list matched to the options by position, through getChoiceState
 * and setChoiceStates. hasChecked tells whether any option is checked. answer turns the record
 * into the Answer that is sent, listing only the ids of checked options.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.api;

import com.miralor.noodles.data.api.Answer;
import com.miralor.noodles.data.api.Option;
import com.miralor.noodles.data.api.Question;
import com.miralor.noodles.mobile.stu.ui.recruitment.Choicable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One question of a paper with the user's choices on its options; kept in the PaperRecord.
 */
public class QuestionRecord implements Serializable {
    private int index;
    private Integer questionId;
    private String content;
    private String img;
    private Integer type;
    /**
     * Keeps the order of the question's option data; the choice-state lists line up with it by
     * position.
     */
    private List<OptionRecord> optionRecords = new ArrayList<>();

    /**
     * index: the question's number on the paper, from 1.
     */
    public QuestionRecord(int index, Question question) {
        this.index = index;
        this.questionId = question.getId();
        this.content = question.getContent();
        this.img = question.getImg();
        this.type = question.getType();
        // A null at either level leaves the list empty, not null. hasChecked then returns false,
        // and answer gives an empty id list.
        if (question.getOptions() != null && question.getOptions().getData() != null) {
            for (Option option : question.getOptions().getData()) {
                optionRecords.add(new OptionRecord(option));
            }
        }
    }

    /**
     * The answer sent for the question: its id and the ids of the checked options.
     */
    public static Answer answer(QuestionRecord questionRecord) {
        // Example: options 7, 8 and 9 with only 8 and 9 checked give the option ids [8, 9]. With
        // none checked the list is empty, not null.
        List<Integer> optionIds = new ArrayList<>();
        for (OptionRecord optionRecord : questionRecord.optionRecords) {
            if (optionRecord.getState() == Choicable.ChoiceState.CHECKED) {
                optionIds.add(optionRecord.getId());
            }
        }
        Answer answer = new Answer();
        answer.setQuestionId(questionRecord.questionId);
        answer.setOptionIds(optionIds);
        return answer;
    }

    public int getIndex() {
        return index;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public Integer getType() {
        return type;
    }

    public List<OptionRecord> getOptionRecords() {
        return optionRecords;
    }

    /**
     * One state per option, in order.
     */
    public List<Choicable.ChoiceState> getChoiceState() {
        // Builds a new list on each call, so changing it leaves the records as they are; write
        // changes back with setChoiceStates.
        List<Choicable.ChoiceState> states = new ArrayList<>();
        for (OptionRecord optionRecord : optionRecords) {
            states.add(optionRecord.getState());
        }
        return states;
    }

    /**
     * Takes one state per option, in order.
     */
    public void setChoiceStates(List<Choicable.ChoiceState> choiceStates) {
        // Walks the given list, so it must not be longer than the options; a shorter list leaves
        // the later options unchanged.
        for (int i = 0; i < choiceStates.size(); i++) {
            optionRecords.get(i).setState(choiceStates.get(i));
        }
    }

    public boolean hasChecked() {
        for (OptionRecord optionRecord : optionRecords) {
            if (optionRecord.getState() == Choicable.ChoiceState.CHECKED) {
                return true;
            }
        }
        return false;
    }
}
