/*
 * Validates what the user entered on the education detail screen and passes accepted values to the
 * business layer, along with the caller's listener. Rejected college input ends in a short toast
 * on the view. Each save method reads its input from the given widget or from the view and checks
 * it: the college through the widget tag or an adapter filter, the other fields through Validator.
 * It calls the matching backToEduItems method only when that check passes. The two click methods
 * ask the view to cancel any dialog before asking it to show the requested one.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.presenter;

import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import com.miralor.noodles.data.api.College;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.Validator;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz.IResumeEduDetailBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz.OnResumeEduDetailListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz.ResumeEduDetailBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.view.IResumeEduDetailView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeEditText;

public class ResumeEduDetailPresenter {
    private IResumeEduDetailView mResumeEduDetailView;
    private IResumeEduDetailBiz mResumeEduDetailBiz;

    public ResumeEduDetailPresenter(IResumeEduDetailView resumeEduDetailView) {
        mResumeEduDetailView = resumeEduDetailView;
        mResumeEduDetailBiz = new ResumeEduDetailBiz();
    }

    /**
     * The typed college is resolved in three steps. An empty field shows a toast. A College object
     * already set as the widget's tag is used directly. Otherwise the adapter is filtered with the
     * text, and a college is accepted only when exactly one entry matches.
     */
    public void saveEduDetailCollege(AutoCompleteTextView v, final OnResumeEduDetailListener listener) {
        final CharSequence college = v.getText();
        final College tag = (College) v.getTag();
        if (TextUtils.isEmpty(college)) {
            mResumeEduDetailView.showShortToast(R.string.resume_msg_empty_college);
        } else if (tag != null) {
            mResumeEduDetailBiz.backToEduItems(tag, listener);
        } else {
            // This is an unchecked cast, so the widget's adapter must be an ArrayAdapter of
            // College; any other adapter type throws ClassCastException here.
            final ArrayAdapter<College> adapter = (ArrayAdapter<College>) v.getAdapter();
            // Android filtering finishes after this method returns, so the listener and any toast
            // are reached later through onFilterComplete rather than during this call.
            adapter.getFilter().filter(college, new Filter.FilterListener() {
                @Override
                public void onFilterComplete(int count) {
                    // The count is the number of entries left after filtering, so with a count of
                    // one, item 0 is the single match. For example, text matching two colleges
                    // shows the not-only toast, and text matching none shows the no-college toast.
                    if (count == 1) {
                        College college1 = adapter.getItem(0);
                        mResumeEduDetailBiz.backToEduItems(college1, listener);
                    } else if (count > 1) {
                        mResumeEduDetailView.showShortToast(R.string.resume_msg_not_only_college);
                    } else {
                        mResumeEduDetailView.showShortToast(R.string.resume_msg_no_college);
                    }
                }
            });
        }
    }

    public void saveEduDetailMajor(ResumeEditText v, OnResumeEduDetailListener listener) {
        // The text is trimmed first, so leading and trailing spaces are neither validated nor
        // saved.
        final String major = v.getText().toString().trim();
        // Validator is handed the view, and nothing reaches the business layer unless it returns
        // true.
        if (Validator.isEduMajor(major, mResumeEduDetailView)) {
            mResumeEduDetailBiz.backToEduItemsMajor(major, listener);
        }
    }

    public void saveEduDetailEnglish(OnResumeEduDetailListener listener) {
        final CharSequence english = mResumeEduDetailView.getEnglishLevel();
        final CharSequence score = mResumeEduDetailView.getLevelScore();
        // The English level and score are validated together, and they are passed on as a pair
        // only when the pair is accepted.
        if (Validator.isEduLevel(english, score, mResumeEduDetailView)) {
            mResumeEduDetailBiz.backToEduItemsEnglish(english, score, listener);
        }
    }

    public void saveEduDetailGraduation(OnResumeEduDetailListener listener) {
        final String date = mResumeEduDetailView.getGraduationString();
        if (Validator.isEduGraduation(date, mResumeEduDetailView)) {
            mResumeEduDetailBiz.backToEduItemsGraduation(date, listener);
        }
    }

    public void clickEnglishLevel() {
        // 关闭对话框并显示
        mResumeEduDetailView.cancelDialog();
        mResumeEduDetailView.showEnglishLevelDialog();
    }

    public void cancelDialog() {
        mResumeEduDetailView.cancelDialog();
    }

    public void clickGraduation() {
        // 关闭对话框并显示
        mResumeEduDetailView.cancelDialog();
        mResumeEduDetailView.showGraduationDialog();
    }
}
