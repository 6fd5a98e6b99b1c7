package com.miralor.noodles.mobile.stu.ui.user.register.biz;

import android.app.Activity;
import android.app.AlertDialog;

import com.miralor.noodles.mobile.library.ui.dialog.LightProgressDialog;
import com.miralor.noodles.mobile.stu.R;

/**
 * Abstract task that holds a reference to the {@link Activity} it is attached
 * to so that its progress dialog is always shown in the correct context.
 *
 * @param <ResultT> value type for task
 */
public abstract class FixUnProgressDialogTask<ResultT> extends
        FixUnAuthenticatedUserTask<ResultT> {

    /**
     * An instance of progress that gets created/destroyed on rotation
     */
    protected AlertDialog progress;

    /**
     * Create task with parent context
     *
     * @param context
     */
    public FixUnProgressDialogTask(Activity context) {
        // The progress dialog is not created here but in onPreExecute, which shows it just before
        // the background work starts.
        super(context);
    }

    @Override
    protected void onPreExecute() {
        showIndeterminate(getIndeterminateMessage());
    }

    protected void showIndeterminate(int indeterminateMessage) {
        // Any dialog left from an earlier call is dismissed first, so at most one progress dialog
        // is open at a time.
        dismissProgress();

        progress = LightProgressDialog.create(getContext(), indeterminateMessage);
        // Keeps the dialog open when the user taps outside it, until the task succeeds or fails.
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
    protected void onSuccess(ResultT result) throws Exception {
        // The dialog is closed before the success callbacks run, so an activity reacting to
        // success never sees it still open.
        dismissProgress();
        super.onSuccess(result);
    }

    /**
     * Register this task to a new parent
     *
     * @param activity
     */
    @Override
    public void setActivity(final Activity activity) {
        // Runs first so that a completed task replays its result before a dialog could be shown
        // for it.
        super.setActivity(activity);

        // A null activity means the task is being detached, and the old dialog is closed so it
        // does not outlive its window.
        if (activity == null)
            dismissProgress();

        // Show progress dialog if we have an activity and we aren't done yet
        if (activity != null && !isCompleted)
            showIndeterminate(getIndeterminateMessage());
    }

    /**
     * Subclasses may override this to show a different message resource.
     */
    public int getIndeterminateMessage() {
        return R.string.processing;
    }

    @Override
    protected ResultT run() throws Exception {
        // The default run does no work; the subclasses here do their work in call instead.
        return null;
    }

    @Override
    protected void onException(final Exception e) throws RuntimeException {
        // The dialog is closed before the failure callbacks, just as on success.
        dismissProgress();
        super.onException(e);
    }
}
