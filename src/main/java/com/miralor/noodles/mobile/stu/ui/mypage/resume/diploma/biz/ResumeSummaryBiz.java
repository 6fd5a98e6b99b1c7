/*
 * Maps each summary request onto the listener: modifySkill to modifyDiploma with the same index,
 * addAbility to addDiploma and uploadSkills to uploadDiplomas, with no logic of its own.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.biz;

public class ResumeSummaryBiz implements IResumeSummaryBiz {

    @Override
    public void modifySkill(int pIndex, OnSummaryListener pSummaryListener) {
        pSummaryListener.modifyDiploma(pIndex);
    }

    @Override
    public void addAbility(OnSummaryListener pSummaryListener) {
        pSummaryListener.addDiploma();
    }

    @Override
    public void uploadSkills(OnSummaryListener pSummaryListener) {
        pSummaryListener.uploadDiplomas();
    }
}
