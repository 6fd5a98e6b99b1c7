/*
 * Contract for actions in the education items pane: open the detail editor for one field, or save
 * the education level straight away.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz;

public interface IResumeEduItemsBiz {

    /**
     * 启动编辑详情
     */
    public void startEduDetailCollege(CharSequence collegeHint, OnResumeEduItemsListener onResumeEduExpListener);

    public void startEduDetailMajor(CharSequence majorHint, OnResumeEduItemsListener onResumeEduExpListener);

    public void startEduDetailEnglish(CharSequence englishHint, OnResumeEduItemsListener onResumeEduExpListener);

    /**
     * The only action that saves a value instead of opening a detail editor.
     */
    public void saveDetailEducation(CharSequence level, OnResumeEduItemsListener onResumeEduExpListener);

    public void startEduDetailGraduation(OnResumeEduItemsListener onResumeEduExpListener);


}
