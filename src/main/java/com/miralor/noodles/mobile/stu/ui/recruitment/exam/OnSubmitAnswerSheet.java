/*
 * Host callback for answer-sheet submission; AnswerSheetPopupWindow passes a state constant chosen
 * by its grid adapter's isFinished result.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.exam;

public interface OnSubmitAnswerSheet {

    public static final int STATE_SUBMIT_FINISHED = 0x01;
    public static final int STATE_SUBMIT_NEVER_FINISHED = 0x02;
    public static final int STATE_SUBMIT_DECIDEDLY = 0x03;

    void submitAnswerSheet(int state);

}
