/*
 * Presenter for the detail editor. Each save method reads one field from the detail view, checks
 * it with Validator, and forwards it through the detail biz to the listener only if the check
 * passes. Validator also receives the view. The remaining methods relay keyboard, menu and
 * clear-dialog requests to the view.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.presenter;

import android.view.View;

import com.miralor.noodles.mobile.library.util.ImmUtils;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.Validator;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz.IResumeDetailBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz.OnDetailListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz.ResumeDetailBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.view.IResumeDetailView;

import java.util.Date;

public class ResumeDetailPresenter {

    private IResumeDetailBiz mDetailBiz;

    private IResumeDetailView mDetailView;

    public ResumeDetailPresenter(IResumeDetailView pDetailView) {
        // The biz is created here rather than injected, so each presenter has its own stateless
        // pass-through instance.
        mDetailBiz = new ResumeDetailBiz();
        mDetailView = pDetailView;
    }

    public void saveName(OnDetailListener pDetailListener) {
        CharSequence _name = mDetailView.getDetailName();
        if (Validator.isInternName(_name, mDetailView)) {
            mDetailBiz.saveDetailName(pDetailListener, _name);
        }
    }

    public void savePosition(OnDetailListener pDetailListener) {
        CharSequence _position = mDetailView.getDetailPosition();
        if (Validator.isInterPosition(_position, mDetailView)) {
            mDetailBiz.savePosition(pDetailListener, _position);
        }
    }

    public void saveDuration(OnDetailListener pDetailListener) {
        Date _startTime = mDetailView.getDetailStartTime();
        Date _endTime = mDetailView.getDetailEndTime();
        // Start and end are checked together, so an invalid pair saves neither date.
        if (Validator.isDuration(_startTime, _endTime, mDetailView)) {
            mDetailBiz.saveDuration(pDetailListener, _startTime, _endTime);
        }
    }

    public void saveDescription(OnDetailListener pDetailListener) {
        // Only the description is trimmed before validation, so surrounding whitespace never
        // reaches the listener; the other fields are passed as the view returned them. Calling
        // toString() requires a non-null value from the view.
        CharSequence _content = mDetailView.getDetailDescription().toString().trim();
        if (Validator.isInternDescription(_content, mDetailView)) {
            mDetailBiz.saveDescription(pDetailListener, _content);
        }
    }

    public void showSaveMenuItem() {
        mDetailView.showSaveMenuItem();
    }

    public void saveFinished(View pView) {
        // Hides the keyboard for the given view through ImmUtils directly, not through the detail
        // view.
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
}
