/*
 * Signs a user in with a typed username and password and stores the result in the Android account
 * manager under the "com.miralor.noodles" account type. onCreate reads optional username,
 * username_confirm and password extras from the launching intent, and these set the
 * requestNewAccount and confirmAccount flags that later steer handleLogin. handleLogin reads the
 * fields, shows a cancellable progress dialog and starts a background task. In confirm mode the
 * task checks the password against the stored account; otherwise it logs in remotely through
 * AccountUtils and saves the password, refresh token and auth token. The task's callbacks lead to
 * onAuthenticationResult or handleLoginException, and on success finishLogin returns the account
 * name and token to the caller.
 */
package com.miralor.noodles.mobile.library.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Service;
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

public class LoginActivity extends ApplicationActivity {

    /**
     * A tag for identifying log entries
     */
    private static final String TAG = "LoginActivity";

    /**
     * Create intent for this activity
     *
     * @return intent
     */
    public static Intent createIntent() {
        // Uses an action string rather than a class, so the activity is resolved from whichever
        // component declares this action.
        return new Intent("com.miralor.noodles.mobile.CLASSIC_LOGIN");
    }

    /**
     * Account manager
     */
    private AccountManager accountManager;

    /**
     * Kept in a field so the progress dialog's cancel listener can reach the running task; each
     * handleLogin call replaces it.
     */
    private RoboAsyncTask<AccessGrant> authenticationTask;

    private Button signIn;

    private AutoCompleteTextView loginText;

    private EditText passwordText;

    /**
     * True when no username was supplied, or when both username and password were; the username is
     * then read from the text field and a new account may be added.
     */
    protected boolean requestNewAccount = false;

    /**
     * Set only when the username arrived as username_confirm; the task then compares the typed
     * password with the stored one instead of contacting the server.
     */
    protected boolean confirmAccount = false;

    private String username;

    private String password;

    /**
     * Written by the background task and read by onAuthenticationResult to pass on to finishLogin.
     */
    private String authToken;

    private String authTokenType;
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.login);

        accountManager = AccountManager.get(this);

        ViewFinder finder = new ViewFinder(this);

        loginText = finder.find(R.id.et_login);
        passwordText = finder.find(R.id.et_password);
        // Suggests the names of accounts of this type already on the device.
        loginText.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, getAccountNames()));
        passwordText
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // The keyboard's done action logs in only when both fields have text;
                        // returning false leaves the event unconsumed.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            if (loginEnabled()) {
                                handleLogin();
                                return true;
                            }
                        }
                        return false;
                    }
                });

        signIn = finder.find(R.id.bt_sig_in);

        signIn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // An empty field gets its own toast, and login runs only when both fields have
                // text.
                if (TextUtils.isEmpty(loginText.getText())) {
                    ToastUtils.show(LoginActivity.this, getString(R.string.phone_number_verify_toast));
                } else if (TextUtils.isEmpty(passwordText.getText())) {
                    ToastUtils.show(LoginActivity.this, getString(R.string.password_verify_toast));
                } else {
                    handleLogin();
                }
            }
        });

        Intent intent = getIntent();
        // The username extra takes precedence; username_confirm is read only when it is absent,
        // and it switches to confirm mode.
        username = intent.getStringExtra("username");
        if (username == null) {
            username = intent.getStringExtra("username_confirm");
            if (username != null) {
                confirmAccount = true;
            }
        }
        password = intent.getStringExtra("password");

        // Example: only username given gives false (existing account, password update); username
        // and password gives true; nothing given gives true; only username_confirm gives false
        // with confirmAccount true.
        requestNewAccount = username == null;

        if (username != null && password != null) {
            requestNewAccount = true;
        }

        authTokenType = intent.getStringExtra("authtokenType");
        if (authTokenType == null) {
            authTokenType = "com.miralor.noodles";
        }

        // A prefilled username or password is locked so the user cannot edit it.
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
        forgetPassword.setMovementMethod(LinkMovementMethod.getInstance());
        forgetPassword.setText(Html.fromHtml(getString(R.string.forget_password)));

        TextView register = finder.find(R.id.register);
        register.setMovementMethod(LinkMovementMethod.getInstance());
        register.setText(Html.fromHtml(getString(R.string.register)));


    }


    private boolean loginEnabled() {
        return !TextUtils.isEmpty(loginText.getText())
                && !TextUtils.isEmpty(passwordText.getText());
    }

    /**
     * Returns an empty list when no account of this type exists.
     */
    private List<String> getAccountNames() {
        Account[] accounts = accountManager.getAccountsByType("com.miralor.noodles");
        List<String> names = new ArrayList<String>(accounts.length);
        for (Account account : accounts)
            names.add(account.name);
        return names;
    }

    public void handleLogin() {

        // For an existing account the username from the intent is kept; the password is always
        // reread from its field.
        if (requestNewAccount) {
            username = loginText.getText().toString();
        }
        password = passwordText.getText().toString();

        final AlertDialog dialog = LightProgressDialog.create(this,
                R.string.login_activity_authenticating);
        // Cancelling the dialog cancels the running task with interruption.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                if (authenticationTask != null)
                    authenticationTask.cancel(true);
            }
        });
        dialog.show();

        authenticationTask = new RoboAsyncTask<AccessGrant>(this) {

            // Runs off the UI thread. It returns null only in confirm mode with a mismatched
            // password, and onSuccess reports that as a failed login.
            public AccessGrant call() throws Exception {
                final Account account = new Account(username, "com.miralor.noodles");
                AccessGrant accessGrant = null;

                if (confirmAccount) {
                    String oldPassword = accountManager
                            .getPassword(account);
                    // password is non-null here because handleLogin read it from the text field.
                    if (password.equals(oldPassword)) {
                        authToken = accountManager
                                .peekAuthToken(
                                        account,
                                        authTokenType);
                        // Wraps the cached token without contacting the server; peekAuthToken
                        // returns null when no token is cached.
                        accessGrant = new AccessGrant(authToken);
                    }
                } else {
                    accessGrant = AccountUtils.login(LoginActivity.this, username, password, authTokenType);

                    if (requestNewAccount) {
                        // addAccountExplicitly returns false when the account already exists, and
                        // then only its password is updated.
                        if (!accountManager.addAccountExplicitly(account,
                                password, null)) {
                            accountManager.setPassword(account, password);
                        }
                    } else {
                        accountManager.setPassword(account, password);
                    }
                    // The refresh token goes under the access_grant key, and the access token
                    // becomes the auth token for authTokenType.
                    accountManager.setUserData(account, "access_grant", accessGrant.getRefreshToken());
                    authToken = accessGrant.getAccessToken();

                    accountManager.setAuthToken(account,
                            authTokenType, authToken);
                }
                return accessGrant;
            }

            @Override
            protected void onException(final Exception e)
                    throws RuntimeException {
                dialog.dismiss();
                Log.e(TAG,
                        "Exception requesting authenticated user", e);

                Exception finalException = e;

                // A network failure is replaced by an exception carrying the localized
                // connect_failed message, which is passed on to handleLoginException.
                if (e instanceof ResourceAccessException) {
                    finalException = new ResourceAccessException(getContext().getString(R.string.connect_failed));
                }

                handleLoginException(finalException);

            }

            public void onSuccess(AccessGrant accessGrant) {
                dialog.dismiss();
                // no grant means the confirmed password did not match
                if (accessGrant == null) {
                    onAuthenticationResult(false);
                    return;
                }
                // Marks this account as the current one before returning the result.
                AccountUtils.setCurrentAccount(LoginActivity.this, username);
                onAuthenticationResult(true);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Login", "其他方式登录");
                MobclickAgent.onEvent(context, "NAE_LoginType", map);
            }
        };
        authenticationTask.execute();
    }

    public void onAuthenticationResult(boolean result) {
        if (result) {
            finishLogin(username, authToken);
        } else {
            // The message depends on whether the username was typed or supplied by the caller.
            if (requestNewAccount) {
                ToastUtils.show(this, R.string.invalid_login_or_password);
            } else {
                ToastUtils.show(this, R.string.invalid_password);
            }
        }
    }

    private void handleLoginException(Exception e) {
        // A rejected login is reported as invalid credentials; any other exception goes to
        // ToastUtils along with the connection_failed string.
        if (e instanceof NotAuthorizedException) {
            onAuthenticationResult(false);
        } else {
            ToastUtils.show(this, e, R.string.connection_failed);
        }
    }


    protected void finishLogin(String username, String authToken) {
        final Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, username);
        intent.putExtra(AccountManager.KEY_AUTHTOKEN, authToken);

        // The result carries the account name and token back to the launching activity.
        setResult(RESULT_OK, intent);

        // hide keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(passwordText.getWindowToken(), 0);
        }
        finish();
    }

}
