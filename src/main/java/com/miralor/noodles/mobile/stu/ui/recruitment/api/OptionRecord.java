/*
 * Holds one option's id and text, copied from the API Option when built, plus a choice state the
 * user can change. It is Serializable, as the QuestionRecord that keeps a list of these is.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.api;

import com.miralor.noodles.data.api.Option;
import com.miralor.noodles.mobile.stu.ui.recruitment.Choicable;

import java.io.Serializable;

/**
 * One option of a question with the user's choice on it; kept in the PaperRecord.
 */
public class OptionRecord implements Serializable {
    private Integer id;
    private String content;
    /**
     * Starts unchecked, so a fresh record counts as unanswered in QuestionRecord.hasChecked and
     * QuestionRecord.answer.
     */
    private Choicable.ChoiceState state = Choicable.ChoiceState.NO_CHECKED;

    public OptionRecord(Option option) {
        this.id = option.getId();
        this.content = option.getContent();
    }

    public Integer getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public Choicable.ChoiceState getState() {
        return state;
    }

    public void setState(Choicable.ChoiceState state) {
        this.state = state;
    }
}
