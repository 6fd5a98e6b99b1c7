/*
 * Contract for adding, modifying by list position, or uploading abilities, each reported through
 * an OnSummaryListener.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.biz;

public interface IResumeSummaryBiz {
    public void addAbility(OnSummaryListener pSummaryListener);
    public void modifySkill(int pPosition, OnSummaryListener pSummaryListener);
    public void uploadSkills(OnSummaryListener pSummaryListener);
}
