/*
 * Answers the Android account manager for this app's account type. Adding an account, confirming
 * or updating credentials, and asking for a token that is not stored all return a bundle with an
 * intent for the login screen, while a stored token is returned directly. Editing properties is
 * unsupported, and feature checks answer false.
 */
package com.miralor.noodles.mobile.library.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The authenticator the Android account manager calls for accounts of type
 * {@link NoodlesAccount#ACCOUNT_TYPE}. Adding an account, or asking for a token the account
 * manager doesn't hold, answers with the login screen (action {@link #ACTION_LOGIN}); the login
 * screen stores the account and its token and answers the account manager when it finishes.
 */
public class NoodlesAccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Action of the login-screen intent, which setPackage limits to activities of this app's own
     * package.
     */
    public static final String ACTION_LOGIN = "com.miralor.noodles.mobile.LOGIN";

    private final Context mContext;

    public NoodlesAccountAuthenticator(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        return loginIntent(response);
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        // peekAuthToken only reads the stored token, so this never calls back into the
        // authenticator; null means the user must sign in.
        String token = AccountManager.get(mContext).peekAuthToken(account, authTokenType);
        if (token == null) {
            return loginIntent(response);
        }
        // A bundle carrying the account name, the type and KEY_AUTHTOKEN completes the request at
        // once.
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, token);
        return result;
    }

    private Bundle loginIntent(AccountAuthenticatorResponse response) {
        Intent intent = new Intent(ACTION_LOGIN).setPackage(mContext.getPackageName());
        // The response goes with the intent so the login screen can return its result to the
        // caller waiting on the account manager.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle result = new Bundle();
        // A KEY_INTENT bundle makes the account manager start the screen, or pass the intent back
        // when the caller gave no activity.
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return loginIntent(response);
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return authTokenType;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return loginIntent(response);
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        // No features are supported, so every query gets false.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
