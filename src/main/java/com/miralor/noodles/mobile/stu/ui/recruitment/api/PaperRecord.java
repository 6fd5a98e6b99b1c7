/*
 * Holds a serializable snapshot of one exam paper and the user's choices, built from a Paper whose
 * questions are each wrapped in a QuestionRecord. The recruitment, exam and user ids are set
 * afterwards through setters, and PaperRecordManager builds the file key from them. The helpers
 * turn the question records into a per-question answered-flag list or into Answer objects for the
 * answered questions.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.api;

import android.support.annotation.NonNull;

import com.miralor.noodles.data.api.Answer;
import com.miralor.noodles.data.api.Paper;
import com.miralor.noodles.data.api.Question;
import com.miralor.noodles.mobile.stu.ui.recruitment.Choicable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.springframework.util.CollectionUtils;

/**
 * Paper answer snap shot
 */
public class PaperRecord implements Serializable {
    private Integer id;
    private Integer userId;
    private Integer recruitmentId;
    private Integer examId;
    private String name;
    private String jobName;
    private String companyName;
    private String difficulty;
    private Integer duration;
    private Integer answerSheetId;
    private List<QuestionRecord> questionRecords = new ArrayList<>();
    private int startMoment;

    /**
     * Copies only the id, name, difficulty, duration and answer sheet id. userId, recruitmentId,
     * examId, jobName and companyName stay null until set. savePaperRecord unboxes the three ids,
     * so they must be set before saving.
     */
    public PaperRecord(Paper paper) {
        this.id = paper.getId();
        this.name = paper.getName();
        this.difficulty = paper.getDifficulty();
        this.duration = (int) paper.getDuration();
        this.answerSheetId = paper.getAnswerSheetId();
        List<Question> questions = paper.getQuestions().getData();
        // Questions are numbered from 1 in list order, so three questions get 1, 2 and 3.
        int eachId = 1;
        for (Question question : questions) {
            QuestionRecord questionRecord = new QuestionRecord(eachId++, question);
            questionRecords.add(questionRecord);
        }
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getExamId() {
        return examId;
    }

    public Integer getRecruitmentId() {
        return recruitmentId;
    }

    public void setRecruitmentId(Integer recruitmentId) {
        this.recruitmentId = recruitmentId;
    }

    public void setExamId(Integer examId) {
        this.examId = examId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getAnswerSheetId() {
        return answerSheetId;
    }

    public void setAnswerSheetId(Integer answerSheetId) {
        this.answerSheetId = answerSheetId;
    }

    /**
     * Returns the field itself, so a caller's changes show up in this record and in what is later
     * serialized.
     */
    public List<QuestionRecord> getQuestionRecords() {
        return questionRecords;
    }

    public void setQuestionRecords(List<QuestionRecord> questionRecords) {
        this.questionRecords = questionRecords;
    }

    public int getQuestionSize() {
        return questionRecords.size();
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getStartMoment() {
        return startMoment;
    }

    public void setStartMoment(int startMoment) {
        this.startMoment = startMoment;
    }

    /**
     * Gives one entry per question, true when any of its options is CHECKED. For three questions
     * where only the second has a checked option, the result is [false, true, false]. An empty
     * input gives an empty list.
     */
    public static List<Boolean> answerSheet(List<QuestionRecord> questionRecords) {
        List<Boolean> answerSheet = new ArrayList<>();
        for (QuestionRecord questionRecord : questionRecords) {
            List<OptionRecord> optionRecords = questionRecord.getOptionRecords();
            boolean checked = false;
            for (OptionRecord optionRecord : optionRecords) {
                if (optionRecord.getState() == Choicable.ChoiceState.CHECKED) {
                    checked = true;
                    break;
                }
            }
            answerSheet.add(checked);
        }
        return answerSheet;
    }

    public List<Boolean> answerSheet() {
        // A null or empty question list yields a new empty list without calling the static helper.
        return !CollectionUtils.isEmpty(questionRecords) ? answerSheet(questionRecords) : new ArrayList<Boolean>();
    }

    /**
     * Collects an Answer only for questions whose hasChecked is true. It returns null, not an
     * empty list, when there are no questions or none is answered, so callers must check for null.
     * Five questions with two answered give a list of two.
     */
    public static List<Answer> answers(@NonNull PaperRecord paperRecord) {
        List<Answer> answers = null;
        if (!CollectionUtils.isEmpty(paperRecord.getQuestionRecords())) {
            List<QuestionRecord> questionRecords = paperRecord.getQuestionRecords();
            answers = new ArrayList<>();
            for (QuestionRecord questionRecord : questionRecords) {
                if (questionRecord.hasChecked()) {
                    answers.add(QuestionRecord.answer(questionRecord));
                }
            }
            if (answers.size() == 0) {
                answers = null;
            }
        }
        return answers;
    }
}
