/*
 * Entry screen for signing in. It offers a WeChat authorization flow and a button that hands off
 * to the password login activity in the library package. The WeChat flow authorizes through the
 * social service, then exchanges the returned access token and openid for an AccessGrant on a
 * background task, stores the account, refresh token and auth token in AccountManager, and
 * finishes. Results from the password activity arrive in onActivityResult under request code 0X04
 * and go through the same finishLogin, which hands the account to the authenticator response, sets
 * the result and broadcasts ACTION_FINISH_LOGIN. When the intent carries both username and
 * username_confirm, at creation or through onNewIntent, the screen forwards straight to the
 * password activity.
 */
package com.miralor.noodles.mobile.stu.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.kevinsawicki.wishlist.ViewFinder;
import com.google.inject.Inject;
import com.miralor.noodles.data.api.core.AccessGrant;
import com.miralor.noodles.mobile.library.account.AccountUtils;
import com.miralor.noodles.mobile.library.core.UnAutheticatedProgressDialogTask;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.view.URLSpanNoUnderline;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;

import org.springframework.social.noodles.api.UserOperations;

import roboguice.activity.RoboAccountAuthenticatorActivity;

public class LoginActivity extends RoboAccountAuthenticatorActivity {

    /**
     * Intent action used to finish Authenticator activity after the user has successfully logged in
     */
    public static final String ACTION_FINISH_LOGIN = "com.miralor.noodles.mobile.library.action.FINISH_LOGIN";

    /**
     * A tag for identifying log entries
     */
    private static final String TAG = "LoginActivity";

    /**
     * Injected by RoboGuice; performs the WeChat token exchange on the server.
     */
    @Inject
    private UserOperations userUservice;

    /**
     * Create intent for this activity
     *
     * @return intent
     */
    public static Intent createIntent() {
        return new Intent("com.miralor.noodles.mobile.LOGIN");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    /**
     * Account manager
     */
    private AccountManager accountManager;

    private View wechatLogin;

    private TextView registeButton;

    /**
     * Guards the WeChat button against repeated taps. It is cleared when authorization starts and
     * set again in onResume, after a successful login and after a failed exchange.
     */
    private boolean isClickable;

    private TextView otherLogin;

    private String username;

    private String password;

    /**
     * Password stored with accounts created through WeChat login.
     */
    private static final String SOCIAL_DUMMY_PASSWORD = "dummy_password";

    private String authToken;

    private String authTokenType;
    /**
     * Set when the exchange starts and cleared on failure or in onStop; while it is non-null the
     * WeChat button does nothing.
     */
    private UnAutheticatedProgressDialogTask mUnAutheticatedProgressDialogTask;
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The password screen opens at once, with request code 0X04, only when both
        // username_confirm and username are present; the layout below is set up either way.
        Intent createIntent = com.miralor.noodles.mobile.library.account.LoginActivity.createIntent();
        createIntent.putExtra("authtokenType", getIntent().getStringExtra("authtokenType"));
        createIntent.putExtra("username", getIntent().getStringExtra("username"));
        createIntent.putExtra("username_confirm", getIntent().getStringExtra("username_confirm"));
        if (getIntent().getStringExtra("username_confirm") != null && getIntent().getStringExtra("username") != null) {
            startActivityForResult(createIntent, 0X04);
        }

        setContentView(R.layout.login_wechat);

        accountManager = AccountManager.get(this);

        ViewFinder finder = new ViewFinder(this);

        authTokenType = getIntent().getStringExtra("authtokenType");
        if (authTokenType == null) {
            authTokenType = "com.miralor.noodles";
        }

        wechatLogin = finder.find(R.id.login_wechat_linear);
        wechatLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both conditions must hold, so a tap during authorization or during the exchange
                // is ignored.
                if (mUnAutheticatedProgressDialogTask == null && isClickable) {
                    isClickable = false;
                    mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
                        @Override
                        public void onError(SocializeException e, SHARE_MEDIA platform) {
                            Log.d(TAG, "error occurred during wechat authorization.");
                            // On an authorization error the stored WeChat authorization is removed
                            // before the failure toast is shown.
                            mController.deleteOauth(LoginActivity.this,
                                    SHARE_MEDIA.WEIXIN, new SocializeListeners.SocializeClientListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onComplete(int status, SocializeEntity socializeEntity) {
                                            Log.d(TAG, "logout wechat successfully.");
                                        }
                                    });
                            ToastUtils.show(LoginActivity.this, R.string.authorization_failed);
                        }

                        @Override
                        public void onComplete(Bundle value, SHARE_MEDIA platform) {
                            // Values returned by the social service's authorization, passed
                            // unchanged to the server exchange.
                            final String accessToken = value.getString("access_token");
                            final String openid = value.getString("openid");

                            mUnAutheticatedProgressDialogTask = new UnAutheticatedProgressDialogTask<AccessGrant>(LoginActivity.this) {
                                @Override
                                protected AccessGrant run() throws Exception {
                                    AccessGrant accessGrant = userUservice.weChatLogin(accessToken, openid);
                                    return accessGrant;
                                }

                                @Override
                                protected void onSuccess(AccessGrant accessGrant) throws Exception {
                                    // A task cancelled in onStop skips storing the account.
                                    if (!isCancelled()) {
                                        super.onSuccess(accessGrant);
                                        username = accessGrant.getUsername();
                                        final Account account = new Account(username, "com.miralor.noodles");

                                        password = SOCIAL_DUMMY_PASSWORD;
                                        // The return value is ignored, so for an existing account
                                        // the user data and auth token below are still
                                        // overwritten.
                                        accountManager.addAccountExplicitly(account, password, null);
                                        accountManager.setUserData(account, "access_grant",
                                                accessGrant.getRefreshToken());
                                        authToken = accessGrant.getAccessToken();

                                        accountManager.setAuthToken(account, authTokenType, authToken);

                                        // finishLogin closes the activity, but the analytics event
                                        // and flag reset after it still run, because finish does
                                        // not return early.
                                        AccountUtils.setCurrentAccount(LoginActivity.this, username);
                                        finishLogin(username, authToken);
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("weChatLogin", "微信登录");
                                        MobclickAgent.onEvent(LoginActivity.this, "NAE_LoginType", map);
                                        isClickable = true;
                                    }

                                }

                                @Override
                                protected void onException(Exception e) throws RuntimeException {
                                    super.onException(e);

                                    Log.e(TAG,
                                            "Exception requesting wechat authenticated user", e);
                                    ToastUtils.show(LoginActivity.this, R.string.login_failed);
                                    // Failure resets both guards so the WeChat button works again.
                                    isClickable = true;
                                    mUnAutheticatedProgressDialogTask = null;
                                }
                            };

                            mUnAutheticatedProgressDialogTask.execute();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                            Log.d(TAG, "start wechat authorization.");
                        }
                    });
                }
            }
        });

        otherLogin = finder.find(R.id.login_other_button);
        otherLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Forwards only the token type, so the password activity asks for both username
                // and password.
                Intent createIntent = com.miralor.noodles.mobile.library.account.LoginActivity.createIntent();
                createIntent.putExtra("authtokenType", getIntent().getStringExtra("authtokenType"));
                startActivityForResult(createIntent, 0X04);

            }
        });

        registeButton = finder.find(R.id.login_new_button);
        registeButton.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spanText = new SpannableString(getResources().getString(R.string.register_user_link_text));
        // Only characters 0 to 4 of the link text become a clickable link; the string must have at
        // least five characters or setSpan throws.
        spanText.setSpan(new URLSpanNoUnderline(getResources().getString(R.string.register_user_link)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        registeButton.setText(spanText);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code, and cancelled results, are ignored and leave this
        // screen open.
        if (requestCode == 0X04 && resultCode == RESULT_OK) {
            finishLogin(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME),
                    data.getStringExtra(AccountManager.KEY_AUTHTOKEN));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the WeChat button each time the screen returns to the foreground.
        isClickable = true;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        // Cancels a pending exchange when the screen is hidden; clearing the field lets a later
        // tap start a new one.
        if (mUnAutheticatedProgressDialogTask != null) {
            mUnAutheticatedProgressDialogTask.cancel(true);
            mUnAutheticatedProgressDialogTask = null;
        }
        super.onStop();
    }

    protected void finishLogin(String username, String authToken) {
        final Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, username);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.miralor.noodles");
        intent.putExtra(AccountManager.KEY_AUTHTOKEN, authToken);
        // Passes the account name, type and token to the authenticator response; setResult also
        // serves callers that used startActivityForResult.
        setAccountAuthenticatorResult(intent.getExtras());

        setResult(RESULT_OK, intent);
        // The broadcast lets other components react to the completed login.
        sendBroadcast(new Intent(ACTION_FINISH_LOGIN));
        finish();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same forwarding rule as onCreate, but this copy also carries the password and is limited
        // to this app's package.
        Intent createIntent = com.miralor.noodles.mobile.library.account.LoginActivity.createIntent();
        createIntent.setPackage(getPackageName());
        createIntent.putExtra("authtokenType", intent.getStringExtra("authtokenType"));
        createIntent.putExtra("username", intent.getStringExtra("username"));
        createIntent.putExtra("password", intent.getStringExtra("password"));
        createIntent.putExtra("username_confirm", intent.getStringExtra("username_confirm"));
        if (intent.getStringExtra("username_confirm") != null && intent.getStringExtra("username") != null) {
            startActivityForResult(createIntent, 0X04);
        }
    }
}
