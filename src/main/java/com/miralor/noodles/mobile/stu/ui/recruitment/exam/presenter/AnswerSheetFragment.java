/*
 * Presents the answer sheet and wires its view to the host activity. The activity gives the
 * adapter its context, receives question clicks when it implements OnQuestionClickListener, and
 * supplies the answered flag of each question when it implements OnAnswersListener.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.exam.presenter;

import android.os.Bundle;

import com.miralor.noodles.mobile.stu.ui.recruitment.exam.OnQuestionClickListener;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.view.AnswerSheetView;
import com.miralor.noodles.mobile.stu.ui.recruitment.mvp.presenter.BasePresenterFragment;

public class AnswerSheetFragment extends BasePresenterFragment<AnswerSheetView> {
    @Override
    protected Class<AnswerSheetView> getViewClass() {
        return AnswerSheetView.class;
    }

    @Override
    protected void onBindVu(Bundle savedInstanceState) {
        super.onBindVu(savedInstanceState);
        vu.setAdapter(getActivity());

        if (getActivity() instanceof OnQuestionClickListener) {
            vu.setOnQuestionClickListener((OnQuestionClickListener) getActivity());
        }
        // The answered flags are only pulled while the fragment is attached to its activity.
        if (isAdded() == true && getActivity() instanceof AnswerSheetView.OnAnswersListener) {
            vu.setAnswers(((AnswerSheetView.OnAnswersListener) getActivity()).onUpdateAnswers());
        }
    }

    @Override
    protected void beforePause() {

    }

    @Override
    protected void afterResume() {

    }

    @Override
    protected void onDestroyVu() {

    }

    /**
     * Re-reads the answered flags from the activity; it relies on vu already being set by the
     * binding step.
     */
    public void updateAnswers() {
        if (getActivity() instanceof AnswerSheetView.OnAnswersListener) {
            vu.setAnswers(((AnswerSheetView.OnAnswersListener) getActivity()).onUpdateAnswers());
        }
    }
}
