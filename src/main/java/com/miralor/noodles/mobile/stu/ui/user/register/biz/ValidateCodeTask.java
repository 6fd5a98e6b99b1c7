/*
 * Asks the server, through getAccessCode with the given behavior and mode, to send an access code
 * to a phone while a progress dialog shows. It tells an attached OnValidateCodeListener activity
 * whether the request succeeded. VoiceValidateTask makes the same call and differs only in which
 * callbacks it fires.
 */
package com.miralor.noodles.mobile.stu.ui.user.register.biz;

import android.app.Activity;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Provider;

import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.UserOperations;

public class ValidateCodeTask extends FixUnProgressDialogTask<Void> {
    protected int behavior;
    protected String phone;
    protected String mode;

    @Inject
    Provider<Noodles> provider;

    public ValidateCodeTask(Activity context, String phone, int behavior, String mode) {
        super(context);

        this.phone = phone;
        this.behavior = behavior;
        this.mode = mode;
    }

    @Override
    public Void call() throws Exception {
        // A cancelled task skips the request and still returns null.
        if (!isCancelled()) {
            UserOperations userOperations = provider.get().userOperations();
            Log.d("ValidaaatePhoneTask", phone + "," + behavior + "," + mode);
            userOperations.getAccessCode(phone, behavior, mode);
        }
        return null;
    }

    @Override
    protected void notifyActivityTaskCompleted() {
        if (activity != null && activity instanceof OnValidateCodeListener) {
            ((OnValidateCodeListener) activity).onValidateCodeSuccess();
        }
    }


    /**
     * This is called through the inherited onException after the dialog has been dismissed.
     */
    @Override
    protected void notifyActivityTaskFailed(final Exception e) {
        if (activity != null && activity instanceof OnValidateCodeListener) {
            ((OnValidateCodeListener) activity).onValidateCodeError(e);
        }
    }
}
