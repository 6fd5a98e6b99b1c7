/*
 * Performs a phone-and-password login against the app's OAuth2 server in the background and
 * reports the result to one listener. The constructor builds OAuth2 operations from the configured
 * client id and secret and records the push device token. Callers set the username, password and
 * listener before executing, and run sends all three values in one credentials exchange. The
 * notify overrides forward the grant or the exception to the listener and do nothing when no
 * listener is set.
 */
package com.miralor.noodles.mobile.stu.ui.login.internal;

import android.app.Activity;

import com.google.inject.Inject;
import com.miralor.noodles.mobile.library.account.AccountConfig;
import com.miralor.noodles.mobile.stu.ui.user.register.biz.FixUnProgressDialogTask;
import com.umeng.message.UmengRegistrar;

import org.springframework.social.noodles.connect.NoodlesConnectionFactory;
import org.springframework.social.oauth2.AccessGrant;
import org.springframework.social.oauth2.OAuth2Operations;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ClassicLoginTask extends FixUnProgressDialogTask<AccessGrant> {
    private String username;
    private String password;
    /**
     * Read once at construction, so a reused task keeps sending the token it got then.
     */
    private final String mDeviceToken;

    private OnClassLoginListener mOnClassLoginListener;
    private OAuth2Operations oAuthOperations;

    @Inject
    AccountConfig config;

    public ClassicLoginTask(Activity activity) {
        super(activity);
        final NoodlesConnectionFactory connectionFactory = new NoodlesConnectionFactory(config.getClientId(), config.getClientSecret());
        oAuthOperations = connectionFactory.getOAuthOperations();
        mDeviceToken = UmengRegistrar.getRegistrationId(context);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOnClassLoginListener(OnClassLoginListener onClassLoginListener) {
        mOnClassLoginListener = onClassLoginListener;
    }

    @Override
    protected AccessGrant run() throws Exception {
        MultiValueMap<String, String> additionalParameters = new LinkedMultiValueMap<String, String>();
        // The device token travels as an extra parameter next to the username and password of the
        // credentials exchange.
        additionalParameters.add("device_token", mDeviceToken);

        return oAuthOperations.exchangeCredentialsForAccess(username, password, additionalParameters);
    }

    @Override
    protected void notifyActivityTaskCompleted() {
        if (mOnClassLoginListener != null) {
            // The grant passed here is Spring's OAuth2 AccessGrant, not the app's own grant type
            // used by the WeChat login.
            mOnClassLoginListener.onClassicLoginSuccess(getItem());
        }
    }

    @Override
    protected void notifyActivityTaskFailed(Exception e) {
        if (mOnClassLoginListener != null) {
            mOnClassLoginListener.onClassicLoginError(e);
        }
    }

    public interface OnClassLoginListener {
        void onClassicLoginSuccess(AccessGrant accessGrant);

        void onClassicLoginError(Exception e);
    }
}
