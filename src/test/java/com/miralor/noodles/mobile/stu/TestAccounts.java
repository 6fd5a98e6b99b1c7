package com.miralor.noodles.mobile.stu;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import com.miralor.noodles.mobile.library.account.AccountUtils;
import com.miralor.noodles.mobile.library.account.NoodlesAccount;

import org.robolectric.RuntimeEnvironment;

/**
 * Signs a test user in without the login screen: registers the phone at the replacement backend
 * and stores the account and its token as the login screen does.
 */
public final class TestAccounts {

    private TestAccounts() {
    }

    /** Creates the backend user and signs the app in as it; returns the access token. */
    public static String signIn(String phone, String password) {
        String token = TestBackend.get().createUser(phone, password);
        Application app = RuntimeEnvironment.getApplication();
        Account account = new Account(phone, NoodlesAccount.ACCOUNT_TYPE);
        AccountManager manager = AccountManager.get(app);
        manager.addAccountExplicitly(account, password, null);
        manager.setAuthToken(account, NoodlesAccount.AUTH_TOKEN_TYPE, token);
        AccountUtils.setCurrentAccount(app, phone);
        return token;
    }
}
