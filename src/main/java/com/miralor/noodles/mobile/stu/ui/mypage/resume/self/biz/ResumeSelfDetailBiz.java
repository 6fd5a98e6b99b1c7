/*
 * Hands the tag string straight to the listener on the calling thread, with no storage or network
 * step between.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.self.biz;

public class ResumeSelfDetailBiz implements IResumeSelfDetailBiz {
    @Override
    public void updateSelfEvaluationTags(String tags,
                                         OnSaveSelfEvaluationListener onSaveSelfEvaluationListener) {
        onSaveSelfEvaluationListener.onSaveSelfEvaluation(tags);
    }
}
