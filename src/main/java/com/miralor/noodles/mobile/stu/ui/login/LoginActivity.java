/*
 * Login screen that serves as the view for LoginPresenter: button clicks go to the presenter, and
 * the presenter reports success back through loginSuccessByWX or loginSuccessByClassic. On success
 * the credentials and tokens are stored in AccountManager under one account type, that account
 * becomes current, an analytics event is logged, and the result bundle is returned to the account
 * authenticator before finishing. The register and forgot-password screens are started with
 * request codes 6 and 9 and can return a phone number for the input field. A falling-meteor
 * animation replays each time the window gains focus.
 */
package com.miralor.noodles.mobile.stu.ui.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.github.kevinsawicki.wishlist.Toaster;
import com.github.kevinsawicki.wishlist.ViewFinder;
import com.miralor.noodles.data.api.core.AccessGrant;
import com.miralor.noodles.mobile.library.account.AccountUtils;
import com.miralor.noodles.mobile.library.util.ImmUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.login.internal.MeteorHelper;
import com.miralor.noodles.mobile.stu.ui.login.internal.Translation;
import com.miralor.noodles.mobile.stu.ui.login.presenter.LoginPresenter;
import com.miralor.noodles.mobile.stu.ui.login.view.LoginView;
import com.miralor.noodles.mobile.stu.ui.user.register.RegisterMasterActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.HashMap;
import java.util.Map;

import roboguice.activity.RoboAccountAuthenticatorActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_multi_login)
public class LoginActivity extends RoboAccountAuthenticatorActivity
        implements LoginView {

    @InjectView(R.id.et_login)
    EditText phone;

    @InjectView(R.id.et_password)
    EditText password;

    @InjectView(R.id.container)
    private ViewGroup meteorContainer;

    private ViewFinder mViewFinder;

    private LoginPresenter mLoginPresenter;

    private UMSocialService mController;

    {
        // The instance initializer runs before onCreate, so the social service is ready by the
        // time the WeChat button hands it to the presenter.
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onResume, which calls resetWXState on this presenter on every resume.
        mLoginPresenter = new LoginPresenter(this, this, getFragmentManager());

        mViewFinder = new ViewFinder(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLoginPresenter.resetWXState();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus is regained after dialogs or other activities close, so the animation restarts
        // each time.
        if (hasFocus) {
            showMeteor();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes match those used in startRegisterActivity (6) and
        // startForgetPasswordActivity (9). data is read without a null check, so those screens
        // must return an Intent with an OK result.
        if (Activity.RESULT_OK == resultCode) {
            // 6: register, 9: forget password
            if (6 == requestCode
                    || 9 == requestCode) {
                final String phone = data.getStringExtra("key_phone");
                setPhone(phone);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        mLoginPresenter.detachActivity();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void hideSoftKeyboard() {
        ImmUtils.hideSoftKeyboard(password);
    }

    @Override
    public void initViews() {
        // One listener is registered for four ids and dispatched by view id. Any other id falls to
        // default and does nothing.
        mViewFinder.onClick(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                switch (v.getId()) {
                    case R.id.login_wechat_button:
                        mLoginPresenter.authorizeByWeiXin(mController, LoginActivity.this);
                        break;
                    case R.id.login_other_button:
                        mLoginPresenter.loginByClassic();
                        break;
                    case R.id.forget_password:
                        mLoginPresenter.forgetPassword();
                        break;
                    case R.id.register:
                        mLoginPresenter.registerAccount();
                        break;
                    default:
                        break;
                }
            }
        }, R.id.login_wechat_button, R.id.login_other_button, R.id.forget_password, R.id.register);
    }

    @Override
    public void showToast(final int resId) {
        Toaster.showShort(this, resId);
    }

    @Override
    public void showToast(final String message) {
        Toaster.showShort(this, message);
    }

    @Override
    public void loginSuccessByWX(final AccessGrant accessGrant) {
        ILoginMethod loginMethod = new LoginMethodWXImpl(accessGrant);
        handlerLoginSuccess(loginMethod);
    }

    @Override
    public void loginSuccessByClassic(final AccessGrant accessGrant) {
        // toString() captures the text in the password field at the moment the presenter reports
        // success.
        ILoginMethod loginMethod = new LoginMethodClassicImpl(accessGrant, getPassword().toString());
        handlerLoginSuccess(loginMethod);
    }

    /**
     * Operate after get access grant for Account Manager.
     *
     * @param loginMethod The login method.
     */
    private void handlerLoginSuccess(final ILoginMethod loginMethod) {
        final String username = loginMethod.getUsername();
        // The same type string is used for the auth token type and the result bundle, and all
        // three must match for the token to be found later.
        final Account account = new Account(username, "com.miralor.noodles");

        final AccountManager accountManager = AccountManager.get(this);
        // addAccountExplicitly returns false and leaves the password alone if the account already
        // exists. The user data and auth token below are still updated on that existing account.
        accountManager.addAccountExplicitly(account, loginMethod.getPassword(), null);
        // The refresh token is stored under the key "access_grant", not the access token.
        accountManager.setUserData(account, "access_grant", loginMethod.getRefreshToken());

        final String authToken = loginMethod.getAccessToken();
        accountManager.setAuthToken(account, "com.miralor.noodles", authToken);

        AccountUtils.setCurrentAccount(this, username);

        MobclickAgent.onEvent(this, "NAE_LoginType", loginMethod.getMobclickAgent());

        final Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, loginMethod.getUsername());
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, "com.miralor.noodles");
        result.putString(AccountManager.KEY_AUTHTOKEN, loginMethod.getAccessToken());
        // AccountAuthenticatorActivity delivers this bundle to the waiting authenticator response
        // when finish() is called. Without it, the caller would see the request cancelled.
        setAccountAuthenticatorResult(result);

        finish();
    }

    @Override
    public CharSequence getPhone() {
        return phone.getText();
    }

    @Override
    public void setPhone(final String phoneNumber) {
        phone.setText(phoneNumber);
    }

    @Override
    public CharSequence getPassword() {
        return password.getText();
    }

    @Override
    public void showPhoneError(final int strResId) {
        Toaster.showShort(this, strResId);
    }

    @Override
    public void showPasswordError(final int strResId) {

        Toaster.showShort(this, strResId);
    }

    @Override
    public void startRegisterActivity() {
        RegisterMasterActivity.startRegisterActivity(this, 6);
    }

    @Override
    public void startForgetPasswordActivity() {
        RegisterMasterActivity.startForgetActivity(this, 9);
    }

    @Override
    protected void onDestroy() {
        if (mLoginPresenter != null) {
            mLoginPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void showMeteor() {
        // Child i uses METEOR_TRANS[i], so the array needs at least as many entries as the
        // container has children.
        int child = meteorContainer.getChildCount();
        for (int i = 0; i < child; i++) {
            View view = meteorContainer.getChildAt(i);
            final Translation translation = MeteorHelper.METEOR_TRANS[i];
            // Called before the TranslateAnimation is built, because the constructor reads the
            // translation's fields right after this call.
            MeteorHelper.calculateTranslationY(view, translation);

            TranslateAnimation animation = new TranslateAnimation(
                    translation.fromXType,
                    translation.fromXValue,
                    translation.toXType,
                    translation.toXValue,
                    translation.fromYType,
                    translation.fromYValue,
                    translation.toYType,
                    translation.toYValue);

            animation.setDuration(translation.duration);
            animation.setStartOffset(translation.startOffset);
            animation.setRepeatCount(translation.repeatCount);
            // Each meteor gets its own animation with the duration, start offset and repeat count
            // from its Translation.
            view.startAnimation(animation);
        }
    }

    /**
     * Adapts an AccessGrant for handlerLoginSuccess. The username and both tokens come from the
     * grant, while the password and the analytics attributes depend on how the user logged in.
     */
    private abstract class ILoginMethod {
        private AccessGrant mAccessGrant;

        ILoginMethod(final AccessGrant accessGrant) {
            mAccessGrant = accessGrant;
        }

        String getUsername() {
            return mAccessGrant.getUsername();
        }

        abstract String getPassword();

        String getAccessToken() {
            return mAccessGrant.getAccessToken();
        }

        String getRefreshToken() {
            return mAccessGrant.getRefreshToken();
        }

        abstract Map<String, String> getMobclickAgent();
    }

    private class LoginMethodWXImpl extends ILoginMethod {

        public LoginMethodWXImpl(final AccessGrant accessGrant) {
            super(accessGrant);
        }

        /**
         * WeChat login has no user password, so a fixed string is stored as the account password.
         */
        @Override
        String getPassword() {
            // Dummy password.
            return "dummy_password";
        }

        @Override
        Map<String, String> getMobclickAgent() {
            // The attribute key tells WeChat logins apart from other logins in the "NAE_LoginType"
            // event.
            Map<String, String> map = new HashMap<>();
            map.put("weChatLogin", "微信登录");
            return map;
        }
    }

    private class LoginMethodClassicImpl extends ILoginMethod {

        /**
         * Holds the password typed on this screen, which is stored as the account password.
         */
        private String password;

        LoginMethodClassicImpl(final AccessGrant accessGrant, final String password) {
            super(accessGrant);
            this.password = password;
        }

        @Override
        String getPassword() {
            return password;
        }

        @Override
        Map<String, String> getMobclickAgent() {
            Map<String, String> map = new HashMap<>();
            map.put("Login", "其他方式登录");
            return map;
        }
    }
}
