/*
 * Each method immediately calls the matching listener method on the calling thread; uploadSkills
 * maps to uploadAbilities, and modifySkill passes the position through unchanged.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.biz;

public class ResumeSummaryBiz implements IResumeSummaryBiz {
    @Override
    public void addAbility(OnSummaryListener pSummaryListener) {
        pSummaryListener.addAbility();
    }

    @Override
    public void modifySkill(int pPosition, OnSummaryListener pSummaryListener) {
        pSummaryListener.modifySkill(pPosition);
    }

    @Override
    public void uploadSkills(OnSummaryListener pSummaryListener) {
        pSummaryListener.uploadAbilities();
    }
}
