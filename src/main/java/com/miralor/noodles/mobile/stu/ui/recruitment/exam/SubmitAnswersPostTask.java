/*
 * Posts the current paper's answers to the exam service behind a progress dialog, then tells the
 * host activity when it is done. The task reads the paper record from the activity, wraps its
 * answers in an answer sheet and posts that under the exam id. Success sets isCompleted, so an
 * activity attached later through setActivity is still notified. Server refusals and connection
 * failures it recognises are mapped to excp and shown in a dialog that cannot be cancelled; any
 * other failure is shown as a toast.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.exam;

import android.accounts.Account;
import android.content.DialogInterface;

import com.miralor.noodles.data.api.Answer;
import com.miralor.noodles.data.api.AnswerSheet;
import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.mobile.library.core.ProgressDialogTask;
import com.miralor.noodles.mobile.library.ui.dialog.LightAlertDialog;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.recruitment.api.PaperRecord;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.presenter.ExaminationPagerActivity;

import java.util.Collection;

import org.apache.http.conn.HttpHostConnectException;
import org.springframework.social.OperationNotPermittedException;
import org.springframework.social.noodles.api.ExaminationOperations;
import org.springframework.web.client.ResourceAccessException;

public class SubmitAnswersPostTask extends ProgressDialogTask<AnswerSheet> {

    /**
     * These are the failure classes; excp holds the class of the latest failure and is read again
     * when the dialog's positive button is pressed.
     */
    private static final int EXCP_DEFAULT = 0;
    private static final int EXCP_COMPLETED = 1;
    private static final int EXCP_CLOSED = 2;
    private static final int EXCP_NETWORK = 3;
    private int excp = EXCP_DEFAULT;

    private ExaminationPagerActivity activity;

    /**
     * Set on success and never reset, so completion can be replayed to an activity that is
     * attached later.
     */
    private boolean isCompleted;

    public SubmitAnswersPostTask(ExaminationPagerActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() throws Exception {
        super.onPreExecute();
    }

    @Override
    protected AnswerSheet run(Account account) throws Exception {
        ExaminationOperations operations = get(ExaminationOperations.class);
        AnswerSheet answerSheet = new AnswerSheet();
        CollectionWrapper<Collection<Answer>> collectionWrapper = new CollectionWrapper<Collection<Answer>>();
        // With no paper record nothing is posted, yet the task still ends on the success path.
        PaperRecord paperRecord = activity.getPaperRecord();
        if (paperRecord != null) {
            collectionWrapper.setData(PaperRecord.answers(paperRecord));
            answerSheet.setAnswers(collectionWrapper);
            operations.postAnswerSheet(paperRecord.getExamId(), answerSheet);
        }
        return null;
    }

    @Override
    protected void onSuccess(AnswerSheet returnedAnswerSheet) throws Exception {
        super.onSuccess(returnedAnswerSheet);
        isCompleted = true;
        notifyActivityTaskCompleted();
    }


    @Override
    protected void onException(Exception e) throws RuntimeException {
        super.onException(e);
        e.printStackTrace();
        String msg = "";
        String title = "";
        excp = EXCP_DEFAULT;
        // Server refusals are told apart by the exception message: text containing "completed"
        // maps to EXCP_COMPLETED and "closed" maps to EXCP_CLOSED. A connection failure wrapped in
        // ResourceAccessException maps to EXCP_NETWORK.
        if (e instanceof OperationNotPermittedException && e.getMessage().contains("completed")) {
            excp = EXCP_COMPLETED;
            title = getString(R.string.exam_exp_completed_title);
            msg = getString(R.string.exam_exp_completed_msg);
        } else if (e instanceof OperationNotPermittedException && e.getMessage().contains("closed")) {
            excp = EXCP_CLOSED;
            title = getString(R.string.exam_exp_closed_title);
            msg = getString(R.string.exam_exp_closed_msg);
        } else if (e instanceof ResourceAccessException && e.getCause() instanceof HttpHostConnectException) {
            title = getString(R.string.exam_exp_network_title);
            msg = getString(R.string.exam_exp_network_msg);
            excp = EXCP_NETWORK;
        }

        // excp is reset above, so only a failure classified in this call
        // reaches this branch.
        if (excp == EXCP_COMPLETED || excp == EXCP_CLOSED || excp == EXCP_NETWORK) {
            LightAlertDialog.Builder.create(activity)
                    .setCancelable(false)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(R.string.exam_submit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An already completed exam is treated like a successful submit and
                            // moves on to the record screen; a closed exam or a network failure
                            // closes the exam screen.
                            if (excp == EXCP_COMPLETED) {
                                notifyActivityTaskCompleted();
                            } else {
                                activity.finish();
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        } else {
            // Failures that match no class only show a toast and leave the exam screen open.
            ToastUtils.show(activity, R.string.exam_submit_fail);
        }
    }

    /**
     * Called with null when the activity goes away, which dismisses the progress dialog, and with
     * the new activity after recreation. If the post already succeeded while the task was
     * detached, the new activity is notified at once.
     */
    public void setActivity(ExaminationPagerActivity activity) {
        if (activity == null) {
            dismissProgress();
        }
        this.activity = activity;
        if (isCompleted == true) {
            notifyActivityTaskCompleted();
        }
    }

    /**
     * The null check covers the period when the task is detached from any activity.
     */
    private void notifyActivityTaskCompleted() {
        if (null != activity) {
            activity.onTaskCompleted();
        }
    }
}
