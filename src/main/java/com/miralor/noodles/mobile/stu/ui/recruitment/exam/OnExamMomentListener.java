/*
 * Callbacks a host implements so the exam can be paused and started.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.exam;

public interface OnExamMomentListener {
    /**
     * 暂停考试
     */
    void onPauseMoment();
    /**
     * 开始考试
     */
    void onStartMoment();
}
