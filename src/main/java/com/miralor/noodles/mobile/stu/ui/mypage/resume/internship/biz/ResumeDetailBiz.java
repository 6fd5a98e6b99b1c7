/*
 * Pass-through implementation in which each save method calls the listener's matching method with
 * the same values and returns. It checks nothing itself, so validation has to happen earlier, in
 * the presenter.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz;

import java.util.Date;

public class ResumeDetailBiz implements IResumeDetailBiz{

    @Override
    public void saveDescription(OnDetailListener pDetailListener, CharSequence pDescription) {
        // Description maps to the listener's saveContent, the only method whose name differs.
        pDetailListener.saveContent(pDescription);
    }

    @Override
    public void saveDuration(OnDetailListener pDetailListener, Date pStart, Date pEnd) {
        pDetailListener.saveDuration(pStart, pEnd);
    }

    @Override
    public void savePosition(OnDetailListener pDetailListener, CharSequence pPosition) {
        pDetailListener.savePosition(pPosition);
    }

    @Override
    public void saveDetailName(OnDetailListener pDetailListener, CharSequence pDetailName) {
        pDetailListener.saveDetailName(pDetailName);
    }
}
