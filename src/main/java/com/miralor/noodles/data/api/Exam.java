/*
 * Holds one started examination as a flat row of six Integer fields, each with a getter and a
 * setter: the user, the recruitment, the exam, its begin time, the paper's duration and the answer
 * sheet. Every field is boxed, so an unset value is null, and unboxing it into an int throws a
 * NullPointerException.
 */
package com.miralor.noodles.data.api;

/**
 * Local record of a started examination, kept in SQLite by DbUtils; not sent to the server.
 */
public class Exam {

    private Integer userId;

    private Integer recruitmentId;

    private Integer examId;

    /**
     * The class fixes no unit for beginTime or paperDuration, so whoever stores and reads them
     * must agree on one.
     */
    private Integer beginTime;

    private Integer paperDuration;

    private Integer answerSheetId;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getRecruitmentId() {
        return recruitmentId;
    }

    public void setRecruitmentId(Integer recruitmentId) {
        this.recruitmentId = recruitmentId;
    }

    public Integer getExamId() {
        return examId;
    }

    public void setExamId(Integer examId) {
        this.examId = examId;
    }

    public Integer getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Integer beginTime) {
        this.beginTime = beginTime;
    }

    public Integer getPaperDuration() {
        return paperDuration;
    }

    public void setPaperDuration(Integer paperDuration) {
        this.paperDuration = paperDuration;
    }

    public Integer getAnswerSheetId() {
        return answerSheetId;
    }

    public void setAnswerSheetId(Integer answerSheetId) {
        this.answerSheetId = answerSheetId;
    }
}
