/*
 * Validates what the user entered on the detail screen and, if the check passes, hands the value
 * to ResumeDetailBiz, which forwards it to the caller's OnDetailListener. Each save method reads
 * its field from the view and runs the matching Validator check, passing the view along. When a
 * check fails, the method stops without calling the listener. The remaining methods pass simple UI
 * requests straight to the view: keyboard, clear-words dialog, duration dialog and duration text.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.presenter;

import android.view.View;

import com.miralor.noodles.mobile.library.util.ImmUtils;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz.IResumeDetailBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz.OnDetailListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz.ResumeDetailBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.view.IResumeDetailView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.Validator;

import java.util.Date;

public class ResumeDetailPresenter {
    private IResumeDetailView mDetailView;
    private IResumeDetailBiz mDetailBiz;

    public ResumeDetailPresenter(IResumeDetailView pDetailView) {
        mDetailView = pDetailView;
        mDetailBiz = new ResumeDetailBiz();
    }

    public void saveName(OnDetailListener detailListener) {
        CharSequence name = mDetailView.getDetailName();
        // A failed check skips the save, so the listener hears nothing for that attempt.
        if (Validator.isCampusName(name, mDetailView))
            mDetailBiz.saveDetailName(detailListener, name);
    }

    public void savePosition(OnDetailListener detailListener) {
        CharSequence position = mDetailView.getDetailPosition();
        if (Validator.isCampusPosition(position, mDetailView))
            mDetailBiz.savePosition(detailListener, position);
    }

    public void saveDuration(OnDetailListener detailListener) {
        Date start = mDetailView.getDetailStartTime();
        Date end = mDetailView.getDetailEndTime();
        // Both dates are read before the check so the pair is validated together.
        if (Validator.isDuration(start, end, mDetailView))
            mDetailBiz.saveDuration(detailListener, start, end);
    }

    public void saveDescription(OnDetailListener detailListener) {
        // Converting and trimming first means both the check and the listener get the text without
        // surrounding whitespace. getDetailDescription must not return null here, because toString
        // is called on it.
        CharSequence description = mDetailView.getDetailDescription().toString().trim();
        if (Validator.isCampusDescription(description, mDetailView))
            mDetailBiz.saveDescription(detailListener, description);
    }

    public void showSaveMenuItem() {
        mDetailView.showSaveMenuItem();
    }

    public void saveFinished(View pView) {
        // Hides the keyboard through the passed view rather than through mDetailView.
        ImmUtils.hideSoftKeyboard(pView);
    }

    public void showSoftKeyboard() {
        mDetailView.showSoftKeyboard();
    }

    public void hideSoftKeyboard() {
        mDetailView.hideSoftKeyboard();
    }

    public void clickClearContent() {
        mDetailView.showClearWordsDialog();
    }

    public void clickDurationDetail() {
        mDetailView.showDurationDialog();
    }

    /**
     * 更新实习开始时间和结束时间
     *
     * @param pDuration The representation of the duration
     */
    public void updateDuration(String pDuration) {
        mDetailView.updateItemDuration(pDuration);
    }
}
