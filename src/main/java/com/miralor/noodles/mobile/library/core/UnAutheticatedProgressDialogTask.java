package com.miralor.noodles.mobile.library.core;

import android.app.AlertDialog;
import android.content.Context;

import com.miralor.noodles.mobile.library.R;
import com.miralor.noodles.mobile.library.ui.dialog.LightProgressDialog;

/**
 * Task that needs no account and shows a progress dialog from onPreExecute until it ends
 * (onFinally, after success, failure or interruption). The context must be an activity.
 *
 * @param <V> result type
 */
public abstract class UnAutheticatedProgressDialogTask<V> extends RoboContextAsyncTask<V> {

    private AlertDialog progress;

    public UnAutheticatedProgressDialogTask(Context context) {
        super(context);
    }

    @Override
    protected void onPreExecute() throws Exception {
        progress = LightProgressDialog.create(getContext(), R.string.processing);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    @Override
    protected void onFinally() throws RuntimeException {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
        super.onFinally();
    }
}
