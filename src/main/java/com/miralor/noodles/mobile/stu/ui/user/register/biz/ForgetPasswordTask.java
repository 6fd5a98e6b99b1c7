/*
 * Posts a phone number and a new password to the server's forgot-password call while a progress
 * dialog shows. It reports the outcome to the attached activity through OnValidateCodeListener
 * instead of the inherited OnFixAsyncListener callbacks.
 */
package com.miralor.noodles.mobile.stu.ui.user.register.biz;

import android.app.Activity;

import com.google.inject.Inject;
import com.google.inject.Provider;

import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.UserOperations;

public class ForgetPasswordTask extends FixUnProgressDialogTask<Void> {
    private String newPassword;
    private String phone;

    @Inject
    Provider<Noodles> provider;

    public ForgetPasswordTask(Activity context, String phone, String newPassword) {
        super(context);

        this.newPassword = newPassword;
        this.phone = phone;
    }

    @Override
    public Void call() throws Exception {
        if (this != null && !isCancelled()) {
            UserOperations service = provider.get().userOperations();
            service.postForgetPassword(phone, newPassword);
        }

        return null;
    }

    @Override
    protected void notifyActivityTaskCompleted() {
        if (activity != null && activity instanceof OnValidateCodeListener) {
            ((OnValidateCodeListener) activity).onForgetPasswordRequestSuccess();
        }
    }


    /**
     * This is reached from the inherited onException after the dialog is dismissed and the task is
     * marked errored. An activity that doesn't implement OnValidateCodeListener gets no error
     * callback.
     */
    @Override
    protected void notifyActivityTaskFailed(final Exception e) {
        if (activity != null && activity instanceof OnValidateCodeListener) {
            ((OnValidateCodeListener) activity).onForgetPasswordRequestError(e);
        }
    }

    /**
     * Returns the password given at construction, unchanged.
     */
    public String getNewPassword() {
        return newPassword;
    }
}
