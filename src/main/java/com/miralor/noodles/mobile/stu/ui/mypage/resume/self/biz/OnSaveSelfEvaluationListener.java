/*
 * Callback receiving the comma-joined tag string produced when self-evaluation choices are saved.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.self.biz;

public interface OnSaveSelfEvaluationListener {
    void onSaveSelfEvaluation(String title);
}
