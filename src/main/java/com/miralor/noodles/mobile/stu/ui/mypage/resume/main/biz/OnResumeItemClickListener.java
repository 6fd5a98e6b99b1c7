/*
 * Callbacks a resume screen implements to react to clicks on each section, the floating button and
 * the scanner; ResumeItemsBiz calls back into it.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.main.biz;

public interface OnResumeItemClickListener {

    void onBaseInfoClick();

    void onObjectiveItemClick();

    void onEduExpClick();

    void onSelfEvaluationClick();

    void onInternshipClick();

    void onCampusPracticeClick();

    void onSkillsClick();

    void onDiplomaClick();

    void onFabClick();

    void onScannerClick();

    void onOthersItemClick();

}
