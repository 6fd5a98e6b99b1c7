/*
 * Receives the value saved for one field of a campus experience: name, position, start and end
 * dates, or description.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz;

import java.util.Date;

public interface OnDetailListener {
    public void saveDetailName(CharSequence name);

    public void saveDetailPosition(CharSequence position);

    public void saveDetailDuration(Date start, Date end);

    public void saveDetailContent(CharSequence description);
}
