/*
 * Works out which exam step a student is at for one recruitment and labels the exam button to
 * match. The constructor copies ids and the company name from the Recruitment and User, then calls
 * setState. setState keeps the server state for final or token states. Otherwise it checks the
 * locally stored paper's start time and duration, which can turn the state into one of the two
 * unexpected-quit states. The result is Serializable, so the host activity can keep it in its
 * intent across recreation.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.text.TextUtils;
import android.widget.Button;

import com.miralor.noodles.data.api.Recruitment;
import com.miralor.noodles.data.api.User;
import com.miralor.noodles.mobile.library.util.DateUtils;
import com.miralor.noodles.mobile.library.util.DbUtils;
import com.miralor.noodles.mobile.stu.R;

import java.io.Serializable;

/**
 * The state codes 1 to 5 and 8 to 10 are matched as plain ints by setState, setTextByState and
 * RegulationFragment.onClick; any other code falls to their default branches.
 */
public class RecruitmentState implements Serializable {
    /**
     * 试题未到开始时间
     */
    public static final int STATE_EXAM_NOT_STARTING = 1;
    /**
     * 分配试题并可作答
     */
    public static final int STATE_EXAM_GOING = 2;
    /**
     * 试题作答结束
     */
    public static final int STATE_EXAM_FINISHED = 3;
    /**
     * 职位已筛入，不能在考
     */
    public static final int STATE_FILTER_FINISHED = 4;
    /**
     * 招聘结束，不能等
     */
    public static final int STATE_RECRUITMENT_FINISHED = 5;
    /**
     * 令牌生效
     */
    public static final int STATE_EXAM_TOKEN = 8;
    /**
     * 异常退出
     */
    public static final int STATE_UNEXPECTEDLY_QUITS = 9;
    /**
     * 异常退出完成
     */
    public static final int STATE_UNEXPECTEDLY_QUITS_FINISHED = 10;


    private Integer recruitmentId;
    private Integer state;
    private Integer examinationId;
    private Integer answerSheetId;
    private String companyName;
    private Integer userId;
    private DbUtils dbUtils;


    public RecruitmentState(RegulationViewActivity activity, Recruitment r, User u) {

        // The DbUtils instance is needed before setState, because setState reads the stored
        // paper's timing through it.
        dbUtils = DbUtils.getInstance(activity);

        // -1 marks a missing id
        answerSheetId = !TextUtils.isEmpty(r.getAnswerSheetId()) ? Integer.valueOf(r.getAnswerSheetId()) : -1;
        // Integer.valueOf throws NumberFormatException for a non-empty string that is not a
        // number. The company must be non-null for the next line.
        examinationId = !TextUtils.isEmpty(r.getExaminationId()) ? Integer.valueOf(r.getExaminationId()) : -1;
        companyName = r.getCompany().getName();
        recruitmentId = r.getId();
        userId = u.getId();

        // setState runs last, because its database lookups use recruitmentId and userId and may
        // replace examinationId.
        setState(r.getState());
    }

    public Integer getState() {
        return state;
    }

    private void setState(Integer state) {
        this.state = state;

        // state is unboxed for these comparisons, so the recruitment must supply a non-null state.
        if ((state == STATE_EXAM_TOKEN)
                || (state == STATE_EXAM_FINISHED)
                || (state == STATE_FILTER_FINISHED)
                || (state == STATE_RECRUITMENT_FINISHED)) {
            return;
        }

        // A locally stored paper means the exam was left before submitting
        int startTime = dbUtils.getPaperStartTime("recruitmentId", recruitmentId, userId);
        int duration = dbUtils.getPaperDurition("recruitmentId", recruitmentId, userId);
        // Example: start 1000, duration 3600, now 2000 gives cost 1000, which is below 3600, so
        // the paper can be resumed (UNEXPECTEDLY_QUITS). At now 5000 the cost is 4000, so time has
        // run out (UNEXPECTEDLY_QUITS_FINISHED). Both branches take the examination id from the
        // stored paper.
        if (startTime != DbUtils.PAPER_START_TIME) {
            int cost = DateUtils.GetNewTime() - startTime;
            if (cost < duration) {
                this.state = STATE_UNEXPECTEDLY_QUITS;
                examinationId = dbUtils.getPaperExamId("recruitmentId", recruitmentId, userId);
            } else {
                this.state = STATE_UNEXPECTEDLY_QUITS_FINISHED;
                examinationId = dbUtils.getPaperExamId("recruitmentId", recruitmentId, userId);
            }
        } else if (examinationId != -1) {
            this.state = STATE_UNEXPECTEDLY_QUITS;
        }
    }

    public Integer getExaminationId() {
        // -1 is the sentinel set in the constructor, so callers must know an id exists before
        // calling this.
        if (examinationId == -1) {
            throw new IllegalStateException("When examination is PAPER_NO_EXAM_ID,geter should not be called");
        }
        return examinationId;
    }

    public Integer getAnswerSheetId() {
        if (answerSheetId == -1) {
            throw new IllegalStateException("When examination is PAPER_NO_ANSWER_SHEET_ID,geter should not be called");
        }
        return answerSheetId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Integer getRecruitmentId() {
        return recruitmentId;
    }


    public Integer getUserId() {
        return userId;
    }

    void setTextByState(Button button) {
        // Only the finished group changes the background and clickability; the other branches
        // change only the text and leave both as they were.
        switch (state) {
            case STATE_FILTER_FINISHED:
            case STATE_RECRUITMENT_FINISHED:
            case STATE_EXAM_FINISHED:
                button.setText(R.string.fragment_regulation_finished);
                button.setBackgroundResource(R.color.regulation_unclickable_color);
                button.setClickable(false);
                break;
            case STATE_EXAM_TOKEN:
                button.setText(R.string.fragment_regulation_token);
                break;
            case STATE_UNEXPECTEDLY_QUITS:
                button.setText(R.string.fragment_regulation_unexpectedly_quits);
                break;
            case STATE_UNEXPECTEDLY_QUITS_FINISHED:
                button.setText(R.string.fragment_regulation_unexpectedly_quits_finished);
                break;
            default:
                button.setText(R.string.fragment_take_exam);
                break;
        }
    }
}
