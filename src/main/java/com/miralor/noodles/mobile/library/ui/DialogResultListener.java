/*
 * Callback receiving a closed dialog's request code, result code and argument bundle, so receivers
 * can tell dialogs apart.
 */
package com.miralor.noodles.mobile.library.ui;

import android.os.Bundle;

public interface DialogResultListener {

    /**
     * Event raised when dialog is closed
     *
     * @param requestCode
     * @param resultCode
     * @param arguments
     */
    public void onDialogResult(int requestCode, int resultCode,
                               Bundle arguments);
}
