/*
 * Callback that ResumeSummaryBiz invokes to edit, add or upload diplomas.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.biz;

public interface OnSummaryListener {

    public void modifyDiploma(int pIndex);

    public void addDiploma();

    public void uploadDiplomas();
}
