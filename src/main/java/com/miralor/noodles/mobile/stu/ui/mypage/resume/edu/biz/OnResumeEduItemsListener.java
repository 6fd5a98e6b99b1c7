/*
 * Callbacks from the items pane. Each hint becomes the title of the detail editor that opens.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz;

public interface OnResumeEduItemsListener {
    /**
     * 启动编辑界面
     */
    public void startEduDetailCollege(CharSequence collegeHint);

    public void startEduDetailMajor(CharSequence majorHint);

    public void startEduDetailEnglish(CharSequence englishHint);

    public void updateEducation(CharSequence level);

    public void startEduDetailGraduation();
}
