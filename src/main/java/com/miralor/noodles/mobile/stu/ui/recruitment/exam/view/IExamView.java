/*
 * Base type for the exam screen. It holds the pager, counter labels, popups, countdown label and
 * current dialog, and it implements the question-click, pager-scroll and image-pager callbacks so
 * one object receives all of them. Its dialog methods only cancel whatever dialog is showing; a
 * subclass calls super first and then builds its own dialog.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.exam.view;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.miralor.noodles.mobile.stu.ui.recruitment.api.QuestionRecord;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.AnswerSheetPopupWindow;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.ExaminationPagerAdapter;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.ImagePagerPopupWindow;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.OnQuestionClickListener;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.presenter.ExaminationChoiceFragment;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.presenter.ExaminationPagerActivity;
import com.miralor.noodles.mobile.stu.ui.recruitment.mvp.view.BaseView;

import java.util.List;

public abstract class IExamView implements BaseView, OnQuestionClickListener,
        ExaminationChoiceFragment.OnPagerScrollListener, ExaminationChoiceFragment.OnImagePagerPopupListener {
    View rootView;
    TextView title;
    TextView index;
    TextView amount;
    ViewPager viewPager;
    ExaminationPagerAdapter pagerAdapter;
    AnswerSheetPopupWindow popupWindow;
    /**
     * Supplied by initCountdown and null until then.
     */
    TextView countdown;
    protected ImagePagerPopupWindow pagerPopupWindow;

    /**
     * The most recently created dialog, shared by the show methods and cancelDialog.
     */
    AlertDialog dialog;

    public abstract void initAdapter(FragmentManager manager, Context context);

    public abstract void initPopupWindow(AnswerSheetPopupWindow popupWindow);

    public abstract void showPopupWindow();

    public abstract void setItems(List<QuestionRecord> questionRecords);

    public abstract void setTitle(String title);


    public abstract void initCountdown(TextView countdown);

    public abstract void updateCountdown(String finished);

    public void showTimeOverDialog(ExaminationPagerActivity activity) {
        cancelDialog();
    }

    public void showFiveMinutesDialog(ExaminationPagerActivity activity) {
        cancelDialog();
    }

    public void showExitDialog(ExaminationPagerActivity activity) {
        cancelDialog();
    }

    public void showNeverFinishedDialog(ExaminationPagerActivity activity) {
        cancelDialog();
    }

    public void showFinishedDialog(ExaminationPagerActivity activity) {
        cancelDialog();
    }

    public void cancelDialog() {
        // Cancels only a dialog that exists and is still visible, so with none, or with one
        // already closed, nothing happens. Cancelling also runs the dialog's cancel listener if
        // one is set.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }


}
