/*
 * Drives the exam screen: a pager of question pages with a title, a current-position counter and a
 * total, plus an answer-sheet popup, an image-viewer popup, a countdown label and several dialogs.
 * init wires the pager listeners. initAdapter attaches the pager adapter that those listeners and
 * setItems read, and setItems fills it with questions. The last page hides the counter, and
 * scrolling toward it refreshes the answer sheet held there. Each dialog method first lets the
 * base class cancel any showing dialog, then builds and shows a new one.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.exam.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.recruitment.api.QuestionRecord;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.AnswerSheetPopupWindow;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.ExaminationPagerAdapter;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.ImagePagerPopupWindow;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.presenter.AnswerSheetFragment;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.presenter.ExaminationPagerActivity;

import java.util.List;

public class ExamView extends IExamView {

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.activity_paper_pager, container, false);

        title = (TextView) rootView.findViewById(R.id.paper_pager_title);
        index = (TextView) rootView.findViewById(R.id.paper_pager_index);
        amount = (TextView) rootView.findViewById(R.id.paper_pager_amount);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // On the last page, for example position 10 of 11, the counter is hidden. On any
                // other page it is shown and reads the one-based position, so position 3 shows
                // "4".
                int count = pagerAdapter.getCount();
                if (position == count - 1) {
                    index.setVisibility(View.INVISIBLE);
                    amount.setVisibility(View.INVISIBLE);
                } else {
                    // Visibility is restored only when it was hidden, that is, after leaving the
                    // last page.
                    if (index.getVisibility() == View.INVISIBLE) {
                        index.setVisibility(View.VISIBLE);
                        amount.setVisibility(View.VISIBLE);
                    }
                    index.setText(Integer.toString(position + 1));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Fires while dragging off the second-to-last page, for example position 9 of 11,
                // once the offset reaches 5 pixels. This refreshes the answers before the last
                // page comes into view, and it can fire many times during one drag.
                if (position == pagerAdapter.getCount() - 2 && positionOffsetPixels >= 5) {
                    Fragment f = pagerAdapter.getItem(position + 1);
                    // Only an AnswerSheetFragment on the last page is refreshed; any other
                    // fragment is ignored.
                    if (f != null && f instanceof AnswerSheetFragment) {
                        ((AnswerSheetFragment) f).updateAnswers();
                    }
                }
            }
        });
    }

    @Override
    public void initAdapter(FragmentManager manager, Context context) {
        // Must run after init, because the page listener and setItems both use this adapter.
        pagerAdapter = new ExaminationPagerAdapter(manager, context);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void initPopupWindow(AnswerSheetPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void showPopupWindow() {
        // Answers are refreshed before showing so the popup reflects the latest choices;
        // initPopupWindow must have been called first.
        popupWindow.updateAnswers();
        // Shown at the top-left corner of the window that holds rootView.
        popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void setItems(List<QuestionRecord> questionRecords) {
        pagerAdapter.setPaper(questionRecords);
        // With an empty list the counter keeps its previous text; for 12 records it shows "1" and
        // "/12".
        if (questionRecords.size() > 0) {
            index.setText(Integer.toString(1));
            amount.setText(String.format("/%s", Integer.toString(questionRecords.size())));
        }
    }

    @Override
    public void setTitle(String title) {
        this.title.setText(title);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onQuestionClick(int position) {
        // Jumps the pager to the tapped answer-sheet cell, using the cell position directly as the
        // page index.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPagerScroll() {
        // Advances one page from the current one.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    @Override
    public void showImagePager(int position, String[] imgUrls) {
        // A new popup is built for each request and replaces the stored reference, so
        // dismissImagePager reaches only the most recent one.
        pagerPopupWindow = new ImagePagerPopupWindow(rootView.getContext());
        pagerPopupWindow.setImageUrls(imgUrls);
        pagerPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);

    }

    @Override
    public void dismissImagePager() {
        // Does nothing when no popup was ever built or it is already closed.
        if (pagerPopupWindow != null && pagerPopupWindow.isShowing()) {
            pagerPopupWindow.dismiss();
        }
    }

    @Override
    public void initCountdown(TextView countdown) {
        this.countdown = countdown;
    }

    @Override
    public void updateCountdown(String finished) {
        // Does nothing until initCountdown has supplied the label.
        if (countdown != null)
            countdown.setText(finished);
    }

    @Override
    public void showTimeOverDialog(final ExaminationPagerActivity activity) {
        // The base call cancels any dialog still showing, so only one is visible at a time and
        // dialog holds the newest.
        super.showTimeOverDialog(activity);
        // Built non-cancelable, so back presses and outside taps cannot close it; the only way out
        // is the submit button, which passes 3.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.exam_submit_title)
                .setMessage(R.string.exam_submit_time_out)
                .setCancelable(false)
                .setPositiveButton(R.string.exam_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.submitAnswerSheet(3);
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public void showFiveMinutesDialog(final ExaminationPagerActivity activity) {
        super.showFiveMinutesDialog(activity);
        // Cancelable and informational only; its button just dismisses it.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.exam_remind_title)
                .setMessage(R.string.exam_over_5_minutes)
                .setCancelable(true)
                .setPositiveButton(R.string.exam_known, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public void showExitDialog(final ExaminationPagerActivity activity) {
        super.showExitDialog(activity);
        dialog = new AlertDialog.Builder(activity)
                .setCancelable(true)
                .setTitle(R.string.paper_exit_title)
                .setMessage(R.string.paper_exit)
                .setPositiveButton(R.string.paper_exit_give_up,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Giving up submits with 3, the same value the other dialogs'
                                // submit buttons pass. The negative button relies on the default
                                // dismissal of an AlertDialog button.
                                activity.submitAnswerSheet(3);
                            }
                        })
                .setNegativeButton(R.string.paper_exit_back_to_exam,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                /* User clicked cancel button */
                            }
                        })
                .create();
        dialog.show();
    }

    @Override
    public void showNeverFinishedDialog(final ExaminationPagerActivity activity) {
        super.showNeverFinishedDialog(activity);
        // Offers the same two choices as the finished dialog below but has no title; submitting
        // passes 3, and the negative button leaves the exam as it was.
        dialog = new AlertDialog.Builder(activity).setCancelable(true)
                .setMessage(R.string.exam_never_finished)
                .setPositiveButton(R.string.exam_submit,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.submitAnswerSheet(3);
                            }
                        })
                .setNegativeButton(R.string.register_cancelable_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                /* Do nothing */
                            }
                        })
                .create();
        dialog.show();
    }

    @Override
    public void showFinishedDialog(final ExaminationPagerActivity activity) {
        super.showFinishedDialog(activity);
        // Offers submission with 3 or cancel; unlike the time-over dialog, it can be closed with
        // back.
        dialog = new AlertDialog.Builder(activity)
                .setCancelable(true)
                .setTitle(R.string.exam_submit_title)
                .setMessage(R.string.exam_finished)
                .setPositiveButton(R.string.exam_submit,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.submitAnswerSheet(3);
                            }
                        })
                .setNegativeButton(R.string.register_cancelable_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                /* Do nothing */
                            }
                        })
                .create();
        dialog.show();
    }
}
