/*
 * Declares save and delete operations that take a diploma and hand it to an items listener.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.biz;

import com.miralor.noodles.data.api.Diploma;

public interface IResumeItemsBiz {

    public void saveDiploma(Diploma pExperience, OnItemsListener pItemsListener);

    public void deleteDiploma(Diploma pExperience, OnItemsListener pItemsListener);
}
