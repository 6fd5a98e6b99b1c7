/*
 * Callbacks that receive a detail value after the presenter's validation has passed; the duration
 * arrives as a start and end pair.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz;

import java.util.Date;

public interface OnDetailListener {

    public void savePosition(CharSequence pPosition);

    public void saveDuration(Date pStartTime, Date pEndTime);

    public void saveContent(CharSequence pContent);

    public void saveDetailName(CharSequence pName);
}
