package com.miralor.noodles.mobile.library.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import roboguice.RoboGuice;
import roboguice.util.RoboAsyncTask;

/**
 * Task run on behalf of the signed-in account. Off the UI thread it takes the account of type
 * {@link NoodlesAccount#ACCOUNT_TYPE} from the account manager; with none stored it asks the
 * account manager to add one (once for all tasks waiting), which opens the authenticator's login
 * screen over the task's activity and waits for the sign-in. It then gets the account's auth
 * token (the account manager asks the authenticator, with the login screen if needed, when no
 * token is stored) and hands the account to {@link #run(Account)}.
 *
 * @param <V> result type
 */
public abstract class AuthenticatedUserTask<V> extends RoboAsyncTask<V> {

    public AuthenticatedUserTask(Context context) {
        super(context);
    }

    @Override
    public V call() throws Exception {
        AccountManager manager = AccountManager.get(getContext());
        // Without an activity the account manager cannot show its screens and returns their
        // intent instead.
        Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;

        Account account;
        // One task at a time looks for the account, so the tasks that find none wait for the one
        // that asked for it and use the account it added.
        synchronized (AuthenticatedUserTask.class) {
            Account[] accounts = manager.getAccountsByType(NoodlesAccount.ACCOUNT_TYPE);
            if (accounts.length > 0) {
                account = accounts[0];
            } else {
                Bundle result = manager.addAccount(NoodlesAccount.ACCOUNT_TYPE,
                        NoodlesAccount.AUTH_TOKEN_TYPE, null, null, activity, null, null).getResult();
                account = new Account(result.getString(AccountManager.KEY_ACCOUNT_NAME),
                        NoodlesAccount.ACCOUNT_TYPE);
            }
        }
        manager.getAuthToken(account, NoodlesAccount.AUTH_TOKEN_TYPE, null, activity, null, null)
                .getResult();
        return run(account);
    }

    /**
     * The work done off the UI thread for the given account.
     */
    protected abstract V run(Account account) throws Exception;

    /**
     * Instance of the type from the application's injector, e.g. an operations client.
     */
    protected <T> T get(Class<T> type) {
        return RoboGuice.getInjector(getContext()).getInstance(type);
    }
}
