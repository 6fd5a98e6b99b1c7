package com.miralor.noodles.mobile.library.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.inject.Inject;

/**
 * The signed-in account as the Android account manager stores it, and its access token.
 */
public class NoodlesAccount {

    /**
     * Type of the app's account in the account manager
     */
    public static final String ACCOUNT_TYPE = "com.miralor.noodles";

    /**
     * Type under which the account's access token is stored
     */
    public static final String AUTH_TOKEN_TYPE = "com.miralor.noodles";

    private final AccountManager mAccountManager;

    @Inject
    public NoodlesAccount(Context context) {
        mAccountManager = AccountManager.get(context);
    }

    /**
     * Stored access token of the signed-in account, read anew on each call.
     *
     * @return token, or null when no account or no token is stored
     */
    public String getAuthToken() {
        Account[] accounts = mAccountManager.getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            return null;
        }
        return mAccountManager.peekAuthToken(accounts[0], AUTH_TOKEN_TYPE);
    }
}
