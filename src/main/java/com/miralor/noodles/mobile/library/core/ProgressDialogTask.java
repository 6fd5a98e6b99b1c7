package com.miralor.noodles.mobile.library.core;

import android.app.AlertDialog;
import android.content.Context;

import com.miralor.noodles.mobile.library.R;
import com.miralor.noodles.mobile.library.account.AuthenticatedUserTask;
import com.miralor.noodles.mobile.library.ui.dialog.LightProgressDialog;

/**
 * Task for the signed-in account that shows a progress dialog from onPreExecute until it ends
 * (onFinally, after success, failure or interruption). The context must be an activity.
 *
 * @param <V> result type
 */
public abstract class ProgressDialogTask<V> extends AuthenticatedUserTask<V> {

    /**
     * Progress dialog
     */
    protected AlertDialog progress;

    public ProgressDialogTask(Context context) {
        super(context);
    }

    @Override
    protected void onPreExecute() throws Exception {
        showIndeterminate(getIndeterminateMessage());
    }

    /**
     * Show indeterminate progress with the message, replacing a dialog already shown
     */
    protected void showIndeterminate(int resId) {
        dismissProgress();
        progress = LightProgressDialog.create(getContext(), resId);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    protected void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    /**
     * Get indeterminate progress message id
     *
     * @return resource id
     */
    protected int getIndeterminateMessage() {
        return R.string.processing;
    }

    @Override
    protected void onFinally() throws RuntimeException {
        dismissProgress();
        super.onFinally();
    }

    protected String getString(int resId) {
        return getContext().getString(resId);
    }
}
