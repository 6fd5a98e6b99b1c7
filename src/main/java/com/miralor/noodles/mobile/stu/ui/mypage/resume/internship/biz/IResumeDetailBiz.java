/*
 * Contract for passing an edited detail value, one field at a time, to a listener that is supplied
 * with each call and stores it.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz;

import java.util.Date;

public interface IResumeDetailBiz {

    public void saveDescription(OnDetailListener pDetailListener, CharSequence pDescription);

    public void saveDuration(OnDetailListener pDetailListener, Date pStart, Date pEnd);

    public void savePosition(OnDetailListener pDetailListener, CharSequence pPosition);

    public void saveDetailName(OnDetailListener pDetailListener, CharSequence pDetailName);
}
