/*
 * Callback that ResumeItemsBiz invokes with the diploma to save or delete.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.biz;

import com.miralor.noodles.data.api.Diploma;

public interface OnItemsListener {
    public void saveDiploma(Diploma pCertification);
    public void deleteDiploma(Diploma pCertification);
}
