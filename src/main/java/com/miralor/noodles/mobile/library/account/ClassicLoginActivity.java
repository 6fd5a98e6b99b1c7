/*
 * Signs a user in with a login name and password, stores the result in the Android AccountManager
 * and returns the account name and auth token to the activity that started it. onCreate reads the
 * launch extras to choose between adding an account, updating an existing one's password, or only
 * checking a stored password. It also fills in and locks any fields that came in the intent.
 * handleLogin runs the check as a background task behind a cancelable progress dialog. The task's
 * result goes to onAuthenticationResult, which either finishes through finishLogin or shows a
 * toast; username, password and authToken are fields shared by the UI code and that task.
 */
package com.miralor.noodles.mobile.library.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.ViewFinder;
import com.miralor.noodles.mobile.library.R;
import com.miralor.noodles.mobile.library.ui.ApplicationActivity;
import com.miralor.noodles.mobile.library.ui.dialog.LightProgressDialog;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.social.NotAuthorizedException;
import org.springframework.social.oauth2.AccessGrant;
import org.springframework.web.client.ResourceAccessException;

import roboguice.util.RoboAsyncTask;

/**
 * Activity to authenticate the user with a login name and password
 * <p/>
 * On success the account, its password and tokens are stored in the
 * Android AccountManager and the account becomes the current one.
 */
public class ClassicLoginActivity extends ApplicationActivity {

    private static final String TAG = ClassicLoginActivity.class.getSimpleName();
    private AutoCompleteTextView loginText;
    private EditText passwordText;
    private Button signIn;
    // This is the Android AccountManager
    private AccountManager accountManager;
    // This is the account name, used for the user interface
    private String username;
    // This is the account's password
    private String password;
    // This is the token that will be retrieved via OAuth
    private String authToken;
    // This is the token type that will be retrieved via OAuth
    private String authTokenType;
    /**
     * True when the intent carried no username, or when it carried both a username and a password;
     * handleLogin then reads the name from the field, and the task adds the account rather than
     * only updating its password.
     */
    protected boolean requestNewAccount = false;
    /**
     * True only when the intent carried "username_confirm" and no "username"; the task then
     * compares the typed password with the stored one and does not call AccountUtils.login.
     */
    protected boolean confirmAccount = false;
    /**
     * Kept as a field so the progress dialog's cancel listener can cancel it; replaced on each
     * handleLogin call.
     */
    private RoboAsyncTask<AccessGrant> authenticationTask;
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.login);

        accountManager = AccountManager.get(this);
        ViewFinder finder = new ViewFinder(this);
        loginText = finder.find(R.id.et_login);
        passwordText = finder.find(R.id.et_password);
        // Offers the names of accounts of this type already on the device as completions.
        loginText.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, getAccountNames()));

        passwordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's done action signs in only when both fields hold text; returning
                // false otherwise leaves the action to the editor.
                if (actionId == EditorInfo.IME_ACTION_DONE && loginEnabled()) {
                    handleLogin();
                    return true;
                }
                return false;
            }
        });
        signIn = finder.find(R.id.bt_sig_in);
        signIn.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // Unlike the keyboard path, the button tells the user in a toast which field is
                // empty.
                if (TextUtils.isEmpty(loginText.getText())) {
                    ToastUtils.show(ClassicLoginActivity.this, getString(R.string.phone_number_verify_toast));
                } else if (TextUtils.isEmpty(passwordText.getText())) {
                    ToastUtils.show(ClassicLoginActivity.this, getString(R.string.password_verify_toast));
                } else {
                    handleLogin();
                }
            }
        });

        Intent intent = getIntent();
        // The chained assignment prefers "username" and reads "username_confirm" only when it is
        // absent, and only the second sets confirmAccount. Example: extras {username_confirm: "a"}
        // give username "a" and confirmAccount true.
        if ((username = intent.getStringExtra("username")) == null
                && (username = intent.getStringExtra("username_confirm")) != null) {
            confirmAccount = true;
        }

        password = intent.getStringExtra(AccountManager.KEY_PASSWORD);
        // Example: no username gives true; username "a" without a password gives false, so only
        // the stored password is updated; username "a" with password "p" gives true.
        requestNewAccount = username == null;
        if (username != null && password != null) {
            requestNewAccount = true;
        }

        authTokenType = intent.getStringExtra("authtokenType");
        if (authTokenType == null) {
            authTokenType = "com.miralor.noodles";
        }

        // Values supplied by the caller are shown but locked so the user cannot edit them;
        // handleLogin still reads the password from its field.
        if (!TextUtils.isEmpty(username)) {
            loginText.setText(username);
            loginText.setEnabled(false);
            loginText.setFocusable(false);
        }

        if (!TextUtils.isEmpty(password)) {
            passwordText.setText(password);
            passwordText.setEnabled(false);
            passwordText.setFocusable(false);
        }

        TextView forgetPassword = finder.find(R.id.forget_password);
        // LinkMovementMethod makes the links in these HTML string resources clickable.
        forgetPassword.setMovementMethod(LinkMovementMethod.getInstance());
        forgetPassword.setText(Html.fromHtml(getString(R.string.forget_password)));


        TextView register = finder.find(R.id.register);
        register.setMovementMethod(LinkMovementMethod.getInstance());
        register.setText(Html.fromHtml(getString(R.string.register)));
    }

    /**
     * Checks whether both the login name and the password are filled in
     *
     * @return true if enabled
     */
    private boolean loginEnabled() {
        return !TextUtils.isEmpty(loginText.getText()) && !TextUtils.isEmpty(passwordText.getText());
    }

    private List<String> getAccountNames() {
        // Returns an empty list when no account of this type exists.
        Account[] accounts = accountManager.getAccountsByType("com.miralor.noodles");

        List<String> addresses= new ArrayList<String>(accounts.length);
        for (Account account : accounts) {
            addresses.add(account.name);
        }
        return addresses;
    }

    /**
     * Handles the login/authorization of the user
     */
    public void handleLogin() {

        // For an existing account the name from the intent is kept and the field is not read.
        if (requestNewAccount) {
            username = loginText.getText().toString();
        }
        password = passwordText.getText().toString();

        AlertDialog dialog = LightProgressDialog.create(this, R.string.login_activity_authenticating);
        // Cancelling the dialog cancels the task through the listener below; the task dismisses
        // the dialog itself in onException and onSuccess.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(final DialogInterface dialog) {
                if (authenticationTask != null) {
                    authenticationTask.cancel(true);
                }
            }
        });
        dialog.show();

        // Start authenticating...
        authenticationTask = new RoboAsyncTask<AccessGrant>(this) {
            // Runs off the UI thread. A null result means the password did not match in confirm
            // mode, and any thrown exception goes to onException.
            public AccessGrant call() throws Exception {
                Account account = new Account(username, "com.miralor.noodles");
                AccessGrant accessGrant;
                if (confirmAccount) {
                    // Confirm mode reuses the token cached in AccountManager when the typed
                    // password equals the stored one.
                    String storedPassword = accountManager.getPassword(account);
                    if (password.equals(storedPassword)) {
                        authToken = accountManager.peekAuthToken(account, authTokenType);
                        accessGrant = new AccessGrant(authToken);
                    } else {
                        accessGrant = null;
                    }
                } else {
                    accessGrant = AccountUtils.login(ClassicLoginActivity.this, username, password, authTokenType);
                    if (requestNewAccount) {
                        // addAccountExplicitly returns false when the account could not be added,
                        // for example when it already exists, and the password is then set on the
                        // account instead.
                        if (!accountManager.addAccountExplicitly(account, password, null)) {
                            accountManager.setPassword(account, password);
                        }
                    } else {
                        accountManager.setPassword(account, password);
                    }
                    // The refresh token is kept as account user data under "access_grant", and the
                    // access token is cached as the auth token for authTokenType.
                    accountManager.setUserData(account, "access_grant", accessGrant.getRefreshToken());
                    authToken = accessGrant.getAccessToken();
                    accountManager.setAuthToken(account, authTokenType, authToken);
                }
                return accessGrant;
            }

            @Override
            protected void onException(final Exception e) throws RuntimeException {
                dialog.dismiss();

                Log.e(TAG, "Exception requesting authenticated user", e);
                Exception showEx = e;
                // A ResourceAccessException is replaced by one carrying the connect_failed message
                // from resources; other exceptions are passed on unchanged.
                if (e instanceof ResourceAccessException) {
                    showEx = new ResourceAccessException(getContext().getString(R.string.connect_failed));
                }
                handleLoginException(showEx);
            }

            @Override
            public void onSuccess(AccessGrant grant) {
                dialog.dismiss();
                // A null grant means the confirmed password did not match
                if (grant == null) {
                    onAuthenticationResult(false);
                    return;
                }
                // Marks this account as the current one and records an analytics event for this
                // login type before finishing.
                AccountUtils.setCurrentAccount(ClassicLoginActivity.this, username);
                //统计，自身登录
                HashMap<String, String> itemIdMap = new HashMap<String, String>();
                itemIdMap.put("Login", "其他方式登录");
                MobclickAgent.onEvent(context, "NAE_LoginType", itemIdMap);
                onAuthenticationResult(true);
            }
        };
        authenticationTask.execute();
    }

    /**
     * Called with the outcome of the authentication. Finishes the login on
     * success, otherwise shows an error message.
     *
     * @param result true if the user was authenticated
     */
    public void onAuthenticationResult(boolean result) {
        if (result) {
            finishLogin(username, authToken);
        } else {
            // The message depends on the mode: when the login name was typed, either field may be
            // wrong; otherwise only the password can be.
            if (requestNewAccount) {
                ToastUtils.show(this, R.string.invalid_login_or_password);
            } else {
                ToastUtils.show(this, R.string.invalid_password);
            }
        }
    }

    private void handleLoginException(Exception e) {
        // NotAuthorizedException is reported as a wrong login like a password mismatch; any other
        // exception is shown as a connection failure.
        if (e instanceof NotAuthorizedException) {
            onAuthenticationResult(false);
        } else {
            // No connectivity ?
            ToastUtils.show(this, e, R.string.connection_failed);
        }
    }

    /**
     * Puts the account name and token under the AccountManager result keys and sets RESULT_OK for
     * the activity that started this one for a result.
     */
    protected void finishLogin(final String accountName, final String authToken) {

        Intent result = new Intent();
        result.putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName);
        result.putExtra(AccountManager.KEY_AUTHTOKEN, authToken);
        setResult(RESULT_OK, result);

        // hide virtual keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard before finishing so it does not stay open over the previous
        // screen.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(passwordText.getWindowToken(), 0);
        }

        finish();

    }

    /**
     * The extras are passed to the new activity, so callers can supply the "username",
     * "username_confirm", password and "authtokenType" keys that onCreate reads.
     */
    public static void startClassicLogin(Activity context, Bundle extras, int requestCode) {
        Intent intent = new Intent(context, ClassicLoginActivity.class);
        intent.putExtras(extras);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts with no extras, so onCreate treats the login as a new account with the default token
     * type.
     */
    public static void startClassicLogin(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ClassicLoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
