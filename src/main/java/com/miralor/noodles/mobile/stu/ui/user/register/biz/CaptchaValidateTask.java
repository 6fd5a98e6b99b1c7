/*
 * Sends a phone number, the entered captcha and a behavior value to the server's check-code call
 * while a progress dialog shows. It then reports to the attached activity if that activity
 * implements OnValidateCodeListener. On success the checked phone is passed back. On failure the
 * inherited failure notification and onCaptchaValidateError both fire.
 */
package com.miralor.noodles.mobile.stu.ui.user.register.biz;

import android.app.Activity;

import com.google.inject.Inject;
import com.google.inject.Provider;

import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.UserOperations;

public class CaptchaValidateTask extends FixUnProgressDialogTask<Void> {
    private String phone;
    private String captcha;
    private Integer behavior;

    @Inject
    Provider<Noodles> provider;

    public CaptchaValidateTask(Activity context, String phone, String captcha, Integer behavior) {
        super(context);

        this.phone = phone;
        this.captcha = captcha;
        this.behavior = behavior;
    }

    @Override
    public Void call() throws Exception {
        if (this != null && !isCancelled()) {
            UserOperations userOperations = provider.get().userOperations();
            userOperations.postCheckCode(this.phone, this.captcha, this.behavior);
        }
        return null;
    }

    /**
     * This also runs from setActivity when an already completed task is re-attached, so
     * onCaptchaValidateSuccess can reach an activity more than once.
     */
    @Override
    protected void notifyActivityTaskCompleted() {
        if (activity != null && activity instanceof OnValidateCodeListener) {
            ((OnValidateCodeListener) activity).onCaptchaValidateSuccess(this.phone);
        }
    }

    @Override
    protected void onException(final Exception e) throws RuntimeException {
        // The super call dismisses the dialog, marks the task errored and runs the inherited
        // notifyActivityTaskFailed before the captcha error callback below.
        super.onException(e);
        if (activity != null && activity instanceof OnValidateCodeListener) {
            ((OnValidateCodeListener) activity).onCaptchaValidateError(e);
        }
    }
}
