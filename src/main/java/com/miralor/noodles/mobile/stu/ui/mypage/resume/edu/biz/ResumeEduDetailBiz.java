/*
 * Forwards each detail-pane result to the given listener unchanged. It keeps no state and does no
 * validation, so a null listener throws NullPointerException.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz;

import com.miralor.noodles.data.api.College;

public class ResumeEduDetailBiz implements IResumeEduDetailBiz {
    /**
     * 返回界面
     */
    @Override
    public void backToEduItems(College college, OnResumeEduDetailListener onResumeEduExpListener) {
        onResumeEduExpListener.onBackToEduItems(college);
    }

    @Override
    public void backToEduItemsMajor(CharSequence major, OnResumeEduDetailListener onResumeEduExpListener) {
        onResumeEduExpListener.onBackToEduItemsMajor(major);
    }

    @Override
    public void backToEduItemsEnglish(CharSequence level, CharSequence score, OnResumeEduDetailListener onResumeEduExpListener) {
        onResumeEduExpListener.onBackToEduItemsEnglish(level, score);
    }

    @Override
    public void backToEduItemsGraduation(String pDate, OnResumeEduDetailListener onResumeEduExpListener) {
        // The listener method is spelled onBackToEduItemGraduation, with a singular Item, unlike
        // the name of this method.
        onResumeEduExpListener.onBackToEduItemGraduation(pDate);
    }
}
