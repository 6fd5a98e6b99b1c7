/*
 * Passes each items-pane action straight to the given listener with the same arguments. The class
 * holds no state, so one instance can serve any number of listeners.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz;

public class ResumeEduItemsBiz implements IResumeEduItemsBiz {
    /**
     * 启动编辑界面
     */
    @Override
    public void startEduDetailCollege(CharSequence collegeHint, OnResumeEduItemsListener onResumeEduExpListener) {
        onResumeEduExpListener.startEduDetailCollege(collegeHint);
    }

    @Override
    public void startEduDetailMajor(CharSequence majorHint, OnResumeEduItemsListener onResumeEduExpListener) {
        onResumeEduExpListener.startEduDetailMajor(majorHint);
    }

    @Override
    public void startEduDetailEnglish(CharSequence englishHint, OnResumeEduItemsListener onResumeEduExpListener) {
        onResumeEduExpListener.startEduDetailEnglish(englishHint);
    }

    @Override
    public void saveDetailEducation(CharSequence level, OnResumeEduItemsListener onResumeEduExpListener) {
        // Maps to updateEducation, which saves at once, not to a start method that opens a detail
        // editor.
        onResumeEduExpListener.updateEducation(level);
    }

    @Override
    public void startEduDetailGraduation(OnResumeEduItemsListener onResumeEduExpListener) {
        onResumeEduExpListener.startEduDetailGraduation();
    }

}
