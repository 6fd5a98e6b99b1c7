/*
 * Makes addAccount and getAuthToken reach the app's own authenticator service when they are called
 * with an activity and no callback; every other call goes to Robolectric's ShadowAccountManager.
 * ask builds a response object and posts the request to the main looper. There the authenticator
 * is bound through the manifest and answers with a bundle, an error, or an intent that is started
 * from the caller's activity. The returned Answer is a one-shot future: a latch released by done,
 * which getResult waits on.
 */
package com.miralor.noodles.mobile.stu;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's account manager never asks an authenticator. This one does what the framework does
 * for addAccount and getAuthToken (no stored token) called with an activity and no callback: it
 * binds the authenticator service the manifest declares, and when the authenticator answers with
 * an intent it starts that screen from the activity and waits until the screen answers
 * (AccountAuthenticatorActivity.finish). Call getResult off the main thread and let the main looper
 * run meanwhile.
 */
@Implements(AccountManager.class)
public class ShadowAuthenticatingAccountManager extends ShadowAccountManager {

    /**
     * One authenticator call with its arguments bound, so both overridden methods share the
     * binding and answer handling in ask.
     */
    private interface Request {
        void send(IAccountAuthenticator authenticator, IAccountAuthenticatorResponse response) throws Exception;
    }

    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> addAccount(final String accountType, final String authTokenType,
            final String[] features, final Bundle options, Activity activity,
            AccountManagerCallback<Bundle> callback, Handler handler) {
        // Calls with a callback, or without an activity to start a screen from, keep Robolectric's
        // own behaviour.
        if (activity == null || callback != null) {
            return super.addAccount(accountType, authTokenType, features, options, activity, callback, handler);
        }
        return ask(activity, (authenticator, response) ->
                authenticator.addAccount(response, accountType, authTokenType, features, options));
    }

    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> getAuthToken(final Account account, final String authTokenType,
            final Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        // A token already stored for this account and type is answered by the superclass, with no
        // round trip to the authenticator.
        if (activity == null || callback != null || peekAuthToken(account, authTokenType) != null) {
            return super.getAuthToken(account, authTokenType, options, activity, callback, handler);
        }
        return ask(activity, (authenticator, response) ->
                authenticator.getAuthToken(response, account, authTokenType, options));
    }

    private AccountManagerFuture<Bundle> ask(final Activity activity, final Request request) {
        final Answer answer = new Answer();
        final IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle result) {
                // An intent in the result means the authenticator wants a screen. It is started
                // from the caller's activity and the future stays open until that screen reports
                // through this same response object with the final bundle.
                Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
                if (intent != null) {
                    activity.startActivity(intent);
                } else {
                    answer.done(result, null);
                }
            }

            // Nothing to do here; the future simply keeps waiting.
            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int code, String message) {
                // A cancellation keeps its own exception type, so getResult rethrows it as
                // OperationCanceledException; any other code becomes an AuthenticatorException
                // carrying the message.
                answer.done(null, code == AccountManager.ERROR_CODE_CANCELED
                        ? new OperationCanceledException(message) : new AuthenticatorException(message));
            }
        };
        // The request is posted, not called, so ask returns the future at once and the
        // authenticator runs only when the main looper is idled. A caller blocking in getResult on
        // the main thread would therefore wait out the whole timeout.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                request.send(authenticator(), response);
            } catch (Exception e) {
                // Failures while binding or calling end the future; getResult wraps them as
                // AuthenticatorException unless they are cancellations.
                answer.done(null, e);
            }
        });
        return answer;
    }

    private static IAccountAuthenticator authenticator() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.getPackageName());
        // The first service in the app's package that handles the authenticator action; if none is
        // declared, get(0) throws and the future ends with that failure.
        ResolveInfo info = app.getPackageManager().queryIntentServices(bind, 0).get(0);
        // setupService builds and creates a new service instance on each request; the binder from
        // onBind is wrapped as the authenticator interface.
        Service service = Robolectric.setupService(Class.forName(info.serviceInfo.name).asSubclass(Service.class));
        return IAccountAuthenticator.Stub.asInterface(service.onBind(bind));
    }

    /**
     * done stores the answer before releasing the latch, and getResult reads it only after await
     * succeeds, so the fields written on the main thread are visible to the waiting thread.
     */
    private static class Answer implements AccountManagerFuture<Bundle> {
        private final CountDownLatch mDone = new CountDownLatch(1);
        private Bundle mResult;
        private Exception mError;

        void done(Bundle result, Exception error) {
            mResult = result;
            mError = error;
            mDone.countDown();
        }

        @Override
        public Bundle getResult() throws OperationCanceledException, AuthenticatorException {
            // Bounded at 30 seconds, so a test whose authenticator never answers fails instead of
            // hanging.
            return getResult(30, TimeUnit.SECONDS);
        }

        @Override
        public Bundle getResult(long timeout, TimeUnit unit) throws OperationCanceledException, AuthenticatorException {
            try {
                // await returns false if the latch is still closed when time runs out, for example
                // after 30 s with no answer; that is reported as a cancellation.
                if (!mDone.await(timeout, unit)) {
                    throw new OperationCanceledException("no answer from the authenticator");
                }
            } catch (InterruptedException e) {
                throw new OperationCanceledException(e);
            }
            // The error set by onError or by the posted call decides which of the two checked
            // exceptions the caller sees.
            if (mError instanceof OperationCanceledException) {
                throw (OperationCanceledException) mError;
            }
            if (mError != null) {
                throw new AuthenticatorException(mError);
            }
            return mResult;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // A posted request cannot be withdrawn, so cancel always refuses and isCancelled stays
            // false.
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            // True once the latch is released, whether with a result or an error.
            return mDone.getCount() == 0;
        }
    }
}
