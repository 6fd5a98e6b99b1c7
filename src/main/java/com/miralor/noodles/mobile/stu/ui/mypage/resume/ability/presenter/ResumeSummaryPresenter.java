/*
 * Turns clicks on the summary list into calls on the summary business object, which immediately
 * forwards each one to the caller's OnSummaryListener. The presenter keeps the view reference but
 * does not call it.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.presenter;

import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.biz.IResumeSummaryBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.biz.OnSummaryListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.biz.ResumeSummaryBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.view.IResumeSummaryView;

public class ResumeSummaryPresenter {
    private IResumeSummaryView mSummaryView;
    private IResumeSummaryBiz mSummaryBiz;

    public ResumeSummaryPresenter(IResumeSummaryView summaryView) {
        mSummaryView = summaryView;
        mSummaryBiz = new ResumeSummaryBiz();
    }

    /**
     * The position is passed through unchanged to the listener's modifySkill.
     */
    public void clickAbility(int position, OnSummaryListener summaryListener) {
        mSummaryBiz.modifySkill(position, summaryListener);
    }

    public void clickNewAbility(OnSummaryListener summaryListener) {
        mSummaryBiz.addAbility(summaryListener);
    }

    /**
     * Saving maps to the listener's uploadAbilities callback.
     */
    public void clickSaveMenuItem(OnSummaryListener summaryListener) {
        mSummaryBiz.uploadSkills(summaryListener);
    }

    public void showSaveMenuItem() {
    }
}
