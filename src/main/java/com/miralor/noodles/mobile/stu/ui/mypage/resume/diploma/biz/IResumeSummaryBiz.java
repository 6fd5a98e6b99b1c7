/*
 * Declares summary operations (edit by index, add, upload) that each report back through an
 * OnSummaryListener.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.biz;

public interface IResumeSummaryBiz {

    public void modifySkill(int pIndex, OnSummaryListener pSummaryListener);

    public void addAbility(OnSummaryListener pSummaryListener);

    public void uploadSkills(OnSummaryListener pSummaryListener);
}
