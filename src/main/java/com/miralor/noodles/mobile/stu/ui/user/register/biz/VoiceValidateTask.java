/*
 * Requests an access code for a phone through getAccessCode with the given behavior and mode while
 * a progress dialog shows. The request is the same as in ValidateCodeTask, so any difference in
 * what the server sends comes from behavior and mode. Only the callbacks differ:
 * onVoiceRequestSuccess and onVoiceRequestError.
 */
package com.miralor.noodles.mobile.stu.ui.user.register.biz;

import android.app.Activity;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Provider;

import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.UserOperations;

public class VoiceValidateTask extends FixUnProgressDialogTask<Void> {
    protected int behavior;
    protected String phone;
    protected String mode;

    @Inject
    Provider<Noodles> provider;

    public VoiceValidateTask(Activity context, String phone, int behavior, String mode) {
        super(context);

        this.phone = phone;
        this.behavior = behavior;
        this.mode = mode;
    }

    @Override
    public Void call() throws Exception {
        if (!isCancelled()) {
            UserOperations userOperations = provider.get().userOperations();
            Log.d("ValidateaaPhoneTask", phone + "," + behavior + "," + mode);
            userOperations.getAccessCode(phone, behavior, mode);
        }
        return null;
    }

    /**
     * This also fires again from setActivity when a finished task is attached to a new activity,
     * such as after rotation.
     */
    @Override
    protected void notifyActivityTaskCompleted() {
        if (activity != null && activity instanceof OnValidateCodeListener) {
            ((OnValidateCodeListener) activity).onVoiceRequestSuccess();
        }
    }


    @Override
    protected void notifyActivityTaskFailed(final Exception e) {
        if (activity != null && activity instanceof OnValidateCodeListener) {
            ((OnValidateCodeListener) activity).onVoiceRequestError(e);
        }
    }
}
