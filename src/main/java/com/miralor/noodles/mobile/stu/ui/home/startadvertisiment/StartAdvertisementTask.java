/*
 * Fetches the start advertisement through the injected operations and reports the outcome to a
 * listener supplied by the caller. The superclass handler runs first on each path, then the
 * listener is called.
 */
package com.miralor.noodles.mobile.stu.ui.home.startadvertisiment;

import android.accounts.Account;
import android.app.Activity;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.StartAdvertisement;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.FixAuthenticatedUserTask;

import org.springframework.social.noodles.api.StartAdvertisementsOperations;

public class StartAdvertisementTask extends FixAuthenticatedUserTask<StartAdvertisement> {

    @Inject
    private StartAdvertisementsOperations operations;

    private RequestListener requestListener;


    public StartAdvertisementTask(Activity context, RequestListener requestListener) {
        super(context);
        this.requestListener = requestListener;
    }

    @Override
    protected StartAdvertisement run(Account account) throws Exception {
        return operations.getStartAdvertisement();
    }


    @Override
    protected void onSuccess(StartAdvertisement startAdvertisement) throws Exception {
        super.onSuccess(startAdvertisement);
        // The listener is called only after super.onSuccess has returned. A null listener passed
        // to the constructor would throw here.
        requestListener.success(startAdvertisement);

    }


    @Override
    protected void onException(Exception e) throws RuntimeException {

        super.onException(e);
        // Failures reach the caller through fail(), after the superclass has handled the
        // exception.
        requestListener.fail(e);

    }


    public interface RequestListener {
        void success(StartAdvertisement sAdvertisement);

        void fail(Exception e);
    }
}
