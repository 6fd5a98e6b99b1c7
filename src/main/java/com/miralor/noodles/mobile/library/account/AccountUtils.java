package com.miralor.noodles.mobile.library.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.miralor.noodles.mobile.library.util.PreferenceUtils;
import com.umeng.message.PushAgent;

import org.springframework.social.noodles.connect.NoodlesConnectionFactory;
import org.springframework.social.oauth2.AccessGrant;

import roboguice.RoboGuice;

/**
 * The signed-in account: signing in at the backend, the current account's name (also its push
 * alias) and signing out.
 */
public class AccountUtils {

    private static final String ALIAS_TYPE = NoodlesAccount.ACCOUNT_TYPE;

    private AccountUtils() {
    }

    /**
     * Exchanges the user's name and password for an access grant at the backend's token endpoint.
     * Nothing is stored.
     */
    public static AccessGrant login(Context context, String username, String password, String authTokenType) {
        AccountConfig config = RoboGuice.getInjector(context).getInstance(AccountConfig.class);
        return new NoodlesConnectionFactory(config.getClientId(), config.getClientSecret())
                .getOAuthOperations().exchangeCredentialsForAccess(username, password, null);
    }

    public static void setCurrentAccount(Context context, String username) {
        PreferenceUtils.save(PreferenceUtils.getAccountPreference(context).edit()
                .putString(PreferenceUtils.CURRENT_ACCOUNT, username));
    }

    /**
     * The push alias of the current account: its name, or null when nobody is signed in.
     */
    public static String getAccountAlias(Context context) {
        return PreferenceUtils.getAccountPreference(context).getString(PreferenceUtils.CURRENT_ACCOUNT, null);
    }

    /**
     * Binds the push service's alias to the current account, so pushes to the user reach this
     * device.
     */
    public static void setAccountAlias(Context context) {
        PushAgent.getInstance(context).addAlias(getAccountAlias(context), ALIAS_TYPE);
    }

    /**
     * Removes the app's accounts from the account manager; the next authenticated task asks for a
     * sign-in again. Blocks, so it runs off the UI thread.
     *
     * @return true when every account was removed
     */
    public static Boolean logout(Context context) throws Exception {
        AccountManager manager = AccountManager.get(context);
        boolean removed = true;
        for (Account account : manager.getAccountsByType(NoodlesAccount.ACCOUNT_TYPE)) {
            removed &= manager.removeAccount(account, null, null).getResult();
        }
        PreferenceUtils.save(PreferenceUtils.getAccountPreference(context).edit()
                .remove(PreferenceUtils.CURRENT_ACCOUNT));
        return removed;
    }
}
