/*
 * Asks the server, through the injected provider, to send an access code for a phone number with
 * the given behavior and mode. Subclasses supply their own success and error callbacks.
 */
package com.miralor.noodles.mobile.stu.ui.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.miralor.noodles.mobile.library.core.UnAutheticatedProgressDialogTask;

import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.UserOperations;

public abstract class ValidatePhoneTask extends UnAutheticatedProgressDialogTask<Void> {
    protected String phone;
    protected int behavior;
    protected String mode;

    @Inject
    Provider<Noodles> provider;

    protected ValidatePhoneTask(Context context, String phone, int behavior, String mode) {
        super(context);
        this.phone = phone;
        this.behavior = behavior;
        this.mode = mode;
    }

    @Override
    public Void call() throws Exception {
        // An empty or null phone is rejected before the provider is used.
        if (TextUtils.isEmpty(phone)) {
            throw new NullPointerException("The phone should not be null");
        }

        // The request is skipped when the task was cancelled before its work began.
        if (this != null && !this.isCancelled()) {
            Noodles noodles = provider.get();
            UserOperations operations = noodles.userOperations();
            Log.d("VlidatePhoneTask", phone + "," + behavior + "," + mode);
            operations.getAccessCode(this.phone, this.behavior, this.mode);
        }
        return null;
    }

    /**
     * Returns null with no other work; the request itself is made in call.
     */
    @Override
    protected Void run() throws Exception {
        return null;
    }
}
