/*
 * Passes each save or delete request straight to the given listener with no work of its own, so a
 * null listener throws NullPointerException.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.biz;

import com.miralor.noodles.data.api.Diploma;

public class ResumeItemsBiz implements IResumeItemsBiz {

    @Override
    public void saveDiploma(Diploma pDiploma, OnItemsListener pItemsListener) {
        pItemsListener.saveDiploma(pDiploma);
    }

    @Override
    public void deleteDiploma(Diploma pDiploma, OnItemsListener pItemsListener) {
        pItemsListener.deleteDiploma(pDiploma);
    }
}
