/*
 * Wraps a progress dialog showing the processing string that neither the back key nor an outside
 * touch can close. Callers show it while work runs and cancel it when done; cancel does nothing
 * unless the dialog is showing.
 */
package com.miralor.noodles.mobile.stu.ui.login;

import android.app.AlertDialog;
import android.content.Context;

import com.miralor.noodles.mobile.library.ui.dialog.LightProgressDialog;
import com.miralor.noodles.mobile.stu.R;

public class LoadingDialog {
    private AlertDialog progress;

    protected LoadingDialog(Context context) {
        progress = LightProgressDialog.create(context, R.string.processing);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
    }

    public void show() {
        progress.show();
    }

    public void cancel() {
        if (progress!=null&&progress.isShowing()) {
            progress.cancel();
        }
    }

}
