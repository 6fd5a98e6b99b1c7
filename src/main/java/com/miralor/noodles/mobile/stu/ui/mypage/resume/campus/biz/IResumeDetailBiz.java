/*
 * Declares the save step for each field of a campus experience entry (name, position, start and
 * end dates, description), each taking the OnDetailListener that receives the value.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz;

import java.util.Date;

public interface IResumeDetailBiz {
    public void saveDetailName(OnDetailListener detailListener, CharSequence name);

    public void savePosition(OnDetailListener detailListener, CharSequence position);

    public void saveDuration(OnDetailListener detailListener, Date start, Date end);

    public void saveDescription(OnDetailListener detailListener, CharSequence description);
}
