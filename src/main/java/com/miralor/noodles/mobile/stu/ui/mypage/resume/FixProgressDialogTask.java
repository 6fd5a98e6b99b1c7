/*
 * Wraps the task in a modal indeterminate progress dialog. onPreExecute marks it running and shows
 * the dialog, and onSuccess and onException clear the flag and dismiss it once the superclass has
 * stored the outcome and notified the activity. setActivity drops the dialog when the activity
 * detaches and recreates it on reattach while the task is still running. Subclasses change the
 * message by overriding getIndeterminateMessage.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume;

import android.app.Activity;
import android.app.AlertDialog;

import com.miralor.noodles.mobile.library.ui.dialog.LightProgressDialog;
import com.miralor.noodles.mobile.stu.R;

public abstract class FixProgressDialogTask<ResultT> extends
        FixAuthenticatedUserTask<ResultT> {
    /**
     * Progress dialog
     */
    protected AlertDialog progress;

    private boolean isRunning;

    /**
     * Constructor
     */
    public FixProgressDialogTask(final Activity activity) {
        super(activity);
    }

    @Override
    protected void onPreExecute() {
        isRunning = true;
        showIndeterminate(getIndeterminateMessage());
    }

    /**
     * Show indeterminate progress
     */
    protected void showIndeterminate(final int resId) {
        // Dismissing first keeps at most one dialog showing; touches outside it do not cancel it.
        dismissProgress();
        progress = LightProgressDialog.create(getContext(), resId);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    private void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    @Override
    protected void onSuccess(ResultT data) throws Exception {

        super.onSuccess(data);
        isRunning = false;

        dismissProgress();
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);

        if (activity == null)
            dismissProgress();

        if (activity != null && isRunning)
            showIndeterminate(getIndeterminateMessage());
    }

    /**
     * Get indeterminate progress message id
     *
     * @return resource id
     */
    public int getIndeterminateMessage() {
        return R.string.processing;
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        super.onException(e);
        isRunning = false;
        dismissProgress();
    }
}
