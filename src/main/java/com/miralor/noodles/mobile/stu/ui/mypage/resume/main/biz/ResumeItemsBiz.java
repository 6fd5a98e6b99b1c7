/*
 * Sends each resume-section click straight back to the matching method of the listener passed in.
 * The class holds no state, so one instance can serve any number of listeners. No method checks
 * its argument, so a null listener throws NullPointerException at the call.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.main.biz;

public class ResumeItemsBiz implements IResumeItemsBiz {

    @Override
    public void clickBaseInfo(OnResumeItemClickListener itemClickListener) {
        itemClickListener.onBaseInfoClick();
    }

    @Override
    public void clickObjectiveInfo(OnResumeItemClickListener itemClickListener) {
        itemClickListener.onObjectiveItemClick();
    }

    @Override
    public void clickEduExp(OnResumeItemClickListener itemClickListener) {
        itemClickListener.onEduExpClick();
    }

    @Override
    public void clickSelfEvaluation(OnResumeItemClickListener itemClickListener) {
        itemClickListener.onSelfEvaluationClick();
    }

    @Override
    public void clickInternship(OnResumeItemClickListener itemClickListener) {
        itemClickListener.onInternshipClick();
    }

    @Override
    public void clickCampusPractice(OnResumeItemClickListener itemClickListener) {
        itemClickListener.onCampusPracticeClick();
    }

    @Override
    public void clickSkills(OnResumeItemClickListener itemClickListener) {
        itemClickListener.onSkillsClick();
    }

    @Override
    public void clickHonors(OnResumeItemClickListener itemClickListener) {
        // Honors clicks reach onDiplomaClick, since the listener has no honors-named method, so
        // changing how the diploma callback behaves also changes what the honors item does.
        itemClickListener.onDiplomaClick();
    }

    @Override
    public void clickScanner(OnResumeItemClickListener clickListener) {
        clickListener.onScannerClick();
    }

    @Override
    public void clickOthers(OnResumeItemClickListener itemClickListener) {
        itemClickListener.onOthersItemClick();
    }
}
