package com.miralor.noodles.mobile.library.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Alert dialogs in the light theme
 */
public class LightAlertDialog {

    /**
     * Builder of alert dialogs in the light theme
     */
    public static class Builder extends AlertDialog.Builder {

        /**
         * Create a builder
         *
         * @param context
         * @return builder
         */
        public static LightAlertDialog.Builder create(Context context) {
            return new LightAlertDialog.Builder(context);
        }

        public Builder(Context context) {
            super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        }
    }
}
