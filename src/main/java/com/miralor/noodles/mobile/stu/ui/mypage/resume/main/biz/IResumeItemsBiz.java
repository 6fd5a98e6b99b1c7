/*
 * Declares one dispatch method per resume section. Each takes the listener to notify, so an
 * implementation decides which listener callback a section's click reaches without keeping the
 * listener itself. The scanner entry takes the same listener type, under the name clickListener.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.main.biz;

public interface IResumeItemsBiz {

    void clickBaseInfo(OnResumeItemClickListener itemClickListener);

    void clickObjectiveInfo(OnResumeItemClickListener itemClickListener);

    void clickEduExp(OnResumeItemClickListener itemClickListener);

    void clickSelfEvaluation(OnResumeItemClickListener itemClickListener);

    void clickInternship(OnResumeItemClickListener itemClickListener);

    void clickCampusPractice(OnResumeItemClickListener itemClickListener);

    void clickSkills(OnResumeItemClickListener itemClickListener);

    void clickHonors(OnResumeItemClickListener itemClickListener);

    void clickScanner(OnResumeItemClickListener clickListener);

    void clickOthers(OnResumeItemClickListener itemClickListener);

}
