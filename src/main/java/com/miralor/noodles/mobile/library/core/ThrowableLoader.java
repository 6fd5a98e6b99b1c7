package com.miralor.noodles.mobile.library.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

import com.github.kevinsawicki.wishlist.AsyncLoader;
import com.miralor.noodles.mobile.library.account.NoodlesAccount;

/**
 * Loader that keeps the exception its load threw instead of the data, for the list to report;
 * on failure it delivers the data it was created with.
 *
 * @param <D> data type
 */
public abstract class ThrowableLoader<D> extends AsyncLoader<D> {

    private static final String TAG = "ThrowableLoader";

    private final D data;

    private Exception exception;

    /**
     * @param context
     * @param data    data delivered when loading fails
     */
    public ThrowableLoader(Context context, D data) {
        super(context);
        this.data = data;
    }

    @Override
    public D loadInBackground() {
        Account[] accounts = AccountManager.get(getContext())
                .getAccountsByType(NoodlesAccount.ACCOUNT_TYPE);
        return load(accounts.length > 0 ? accounts[0] : null);
    }

    /**
     * Loads through {@link #loadData()} for the signed-in account (null when none is stored),
     * keeping a thrown exception and returning the initial data in its place.
     */
    public D load(Account account) {
        exception = null;
        try {
            return loadData();
        } catch (Exception e) {
            Log.d(TAG, "Exception loading data", e);
            exception = e;
            return data;
        }
    }

    /**
     * Load data, off the UI thread
     */
    public abstract D loadData() throws Exception;

    /**
     * Clear the stored exception and return it
     *
     * @return exception of the last load, or null
     */
    public Exception clearException() {
        final Exception throwable = exception;
        exception = null;
        return throwable;
    }
}
