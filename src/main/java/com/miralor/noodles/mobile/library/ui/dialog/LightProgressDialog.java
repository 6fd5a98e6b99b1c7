package com.miralor.noodles.mobile.library.ui.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Indeterminate progress dialog in the light theme
 */
public class LightProgressDialog extends ProgressDialog {

    /**
     * Create progress dialog
     *
     * @param context
     * @param resId   message resource id
     */
    public static AlertDialog create(Context context, int resId) {
        return create(context, context.getString(resId));
    }

    /**
     * Create progress dialog
     *
     * @param context
     * @param message
     */
    public static AlertDialog create(Context context, CharSequence message) {
        LightProgressDialog dialog = new LightProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(STYLE_SPINNER);
        return dialog;
    }

    private LightProgressDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
    }
}
