/*
 * Registers an account by posting the phone number, the password and this device's Umeng
 * registration id while a progress dialog shows. It reports success or failure to an attached
 * OnValidateCodeListener activity.
 */
package com.miralor.noodles.mobile.stu.ui.user.register.biz;

import android.app.Activity;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.umeng.message.UmengRegistrar;

import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.UserOperations;

public class RegisterRequestTask extends FixUnProgressDialogTask<Void> {
    private String newPassword;
    private String phone;
    private String deviceToken;

    @Inject
    Provider<Noodles> provider;

    public RegisterRequestTask(Activity context, String phone, String newPassword) {
        super(context);

        this.newPassword = newPassword;
        this.phone = phone;
        // The id is read once here, so the request sends whatever value Umeng held when the task
        // was built, not when call() runs.
        this.deviceToken = UmengRegistrar.getRegistrationId(context);
    }

    @Override
    public Void call() throws Exception {
        if (!isCancelled()) {

            UserOperations service = provider.get().userOperations();
            service.postRegister(phone, newPassword, deviceToken);
        }

        return null;
    }

    @Override
    protected void notifyActivityTaskCompleted() {
        if (activity != null && activity instanceof OnValidateCodeListener) {
            ((OnValidateCodeListener) activity).onRegisterSuccess();
        }
    }


    /**
     * This replaces the inherited OnFixAsyncListener failure callback, so onRegisterError is the
     * only callback told of a failure.
     */
    @Override
    protected void notifyActivityTaskFailed(final Exception e) {
        if (activity != null && activity instanceof OnValidateCodeListener) {
            ((OnValidateCodeListener) activity).onRegisterError(e);
        }
    }
}
