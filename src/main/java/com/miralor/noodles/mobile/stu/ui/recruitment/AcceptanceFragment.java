/*
 * Shows an exam's job name, question count and duration, and lets the user start or return to that
 * exam. The exam type read from the arguments picks the behaviour. A take-exam click runs
 * AnswerSheetIdTask, which posts the exam id and hands the returned answer sheet id to
 * RegulationViewActivity.startAnswer. A back-exam click calls backAnswer on that activity, and any
 * other type closes the activity when the view is created. onPause cancels a running task so its
 * success callback does nothing.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.Answer;
import com.miralor.noodles.mobile.library.core.ProgressDialogTask;
import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;

import org.springframework.social.noodles.api.ExaminationOperations;

import roboguice.inject.InjectView;

public class AcceptanceFragment extends DialogFragment implements View.OnClickListener {

    private static final String KEY_JOB_NAME = "key_job_name";
    private static final String KEY_QUESTIONS = "key_questions";
    private static final String KEY_DURATIONS = "key_durations";
    private static final String KEY_EXAM_ID = "key_exam_id";
    private AnswerSheetIdTask answerSheetIdTask;

    @InjectView(R.id.acceptance_job)
    TextView mJob;

    @InjectView(R.id.acceptance_time)
    TextView mDuration;

    @InjectView(R.id.acceptance_questions)
    TextView mQuestions;

    @InjectView(R.id.acceptance_button)
    Button mAcceptanceButton;

    /**
     * Stays invalid until onViewCreated reads the arguments; while it is invalid, onClick matches
     * no case.
     */
    private int examType = RegulationViewActivity.TYPE_INVALID_EXAM;

    /**
     * Packs the display values and the exam id into the arguments; onViewCreated reads the display
     * values and onClick reads the exam id.
     */
    public static Fragment newInstance(@RegulationViewActivity.TypeExam int typeExam, String jobName, int questions, int durations,
                                       int examId) {
        Fragment regulationFragment = new AcceptanceFragment();
        Bundle args = new Bundle();
        args.putInt("type.exam", typeExam);
        args.putString(KEY_JOB_NAME, jobName);
        args.putInt(KEY_QUESTIONS, questions);
        args.putInt(KEY_DURATIONS, durations);
        args.putInt(KEY_EXAM_ID, examId);
        regulationFragment.setArguments(args);
        return regulationFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_acceptance, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            examType = args.getInt(RegulationViewActivity.TYPE_EXAM, RegulationViewActivity.TYPE_INVALID_EXAM);
            // Only these two types get the details and a click listener. With null arguments
            // neither branch runs and the button has no listener.
            if (examType == RegulationViewActivity.TYPE_TAKE_EXAM || examType == RegulationViewActivity.TYPE_BACK_EXAM) {
                updateView(args.getString(KEY_JOB_NAME), args.getInt(KEY_QUESTIONS), args.getInt(KEY_DURATIONS));
                mAcceptanceButton.setOnClickListener(this);
            } else{
                ToastUtils.show(getActivity(), R.string.acceptance_quit);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here makes the isCancelled check in onSuccess fail, so no answer screen opens
        // after the user leaves.
        if (answerSheetIdTask != null && !answerSheetIdTask.isCancelled()) {
            answerSheetIdTask.cancel(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Network availability is checked on each click, so no request is attempted while offline.
        if (!RecruitmentEntranceFragment.checkNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), "网络异常");
            return;
        }
        switch (examType) {
            case RegulationViewActivity.TYPE_TAKE_EXAM:
                // The task needs an attached activity as its context, so a detached fragment
                // ignores the click.
                if (isAdded()) {
                    // Each click starts a new task and replaces this field, so onSuccess checks
                    // the most recently started task.
                    answerSheetIdTask = new AnswerSheetIdTask(getActivity(), getArguments().getInt(KEY_EXAM_ID));
                    answerSheetIdTask.execute();
                }
                break;
            case RegulationViewActivity.TYPE_BACK_EXAM:
                if (getActivity() != null && getActivity() instanceof RegulationViewActivity) {
                    ((RegulationViewActivity) getActivity()).backAnswer();
                }
                break;
        }
    }

    private void updateView(String job, int questions, int durations) {
        mJob.setText(job);
        // Focus plus a scrolling movement method let a job name longer than the view scroll inside
        // the TextView.
        mJob.requestFocus();
        mJob.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Both numbers are shown as plain integers; for example, a duration of 30 becomes the text
        // 30.
        mDuration.setText(String.valueOf(durations));
        mQuestions.setText(String.valueOf(questions));
    }

    private class AnswerSheetIdTask extends ProgressDialogTask<Answer> {

        @Inject
        ExaminationOperations operations;
        private int examId;

        protected AnswerSheetIdTask(Context context, int examId) {
            super(context);
            this.examId = examId;
        }

        @Override
        protected Answer run(Account account) throws Exception {
            // The account argument is not used; the request sends only the exam id.
            return operations.postAnswerSheetId(examId);
        }

        @Override
        protected void onSuccess(Answer answerSheetId) throws Exception {
            super.onSuccess(answerSheetId);
            // startAnswer is reached only when the latest task exists and was not cancelled, the
            // fragment is attached, and the host is a RegulationViewActivity.
            if (answerSheetIdTask != null && !answerSheetIdTask.isCancelled() && isAdded()
                    && getActivity() instanceof RegulationViewActivity) {
                ((RegulationViewActivity) getActivity()).startAnswer(answerSheetId.getAnswerSheetId());
            }
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            // Only a message containing this phrase gets the already-tested toast; other
            // exceptions get nothing here beyond the superclass handling.
            if (e.getMessage() != null && e.getMessage().contains("You have been tested")) {
                ToastUtils.show(getActivity(), getString(R.string.fragment_code_have_test));
            }
        }
    }
}
