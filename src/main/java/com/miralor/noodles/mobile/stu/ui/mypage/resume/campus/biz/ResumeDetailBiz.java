/*
 * Implements the detail save step by passing each value unchanged to the given OnDetailListener.
 * Nothing is validated or stored here, because ResumeDetailPresenter runs the Validator check
 * before calling any of these methods.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz;

import java.util.Date;

public class ResumeDetailBiz implements IResumeDetailBiz {
    @Override
    public void saveDescription(OnDetailListener detailListener, CharSequence description) {
        detailListener.saveDetailContent(description);
    }

    @Override
    public void savePosition(OnDetailListener detailListener, CharSequence position) {
        detailListener.saveDetailPosition(position);
    }

    @Override
    public void saveDetailName(OnDetailListener detailListener, CharSequence name) {
        detailListener.saveDetailName(name);
    }

    @Override
    public void saveDuration(OnDetailListener detailListener, Date start, Date end) {
        // Start and end are forwarded in the order given, and any check on the pair has already
        // happened in the caller.
        detailListener.saveDetailDuration(start, end);
    }
}
