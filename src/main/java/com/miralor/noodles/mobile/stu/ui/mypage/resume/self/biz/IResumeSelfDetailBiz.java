/*
 * Contract for delivering a comma-joined self-evaluation tag string to a save listener.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.self.biz;

public interface IResumeSelfDetailBiz {

    void updateSelfEvaluationTags(String tags,
                                  OnSaveSelfEvaluationListener onSaveSelfEvaluationListener);
}
