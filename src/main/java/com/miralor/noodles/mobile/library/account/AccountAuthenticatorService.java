/*
 * Android service that builds one authenticator per service instance and hands its binder to each
 * client that binds.
 */
package com.miralor.noodles.mobile.library.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service through which the Android account manager reaches {@link NoodlesAccountAuthenticator}.
 */
public class AccountAuthenticatorService extends Service {

    private NoodlesAccountAuthenticator mAuthenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before onBind, so onBind always finds the field set.
        mAuthenticator = new NoodlesAccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }
}
