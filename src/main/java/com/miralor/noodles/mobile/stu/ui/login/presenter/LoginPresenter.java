/*
 * Drives the login screen. It validates input through Validator, starts WeChat or password logins
 * through the login operations, and turns each outcome into a view call or a toast. One state
 * field tracks the WeChat flow: auth callbacks move it to start, complete, error or cancel, and
 * the server login result returns it to initial. The presenter builds its LoginBizImp from the
 * activity and fragment manager, and detachActivity must be called when the activity goes away.
 */
package com.miralor.noodles.mobile.stu.ui.login.presenter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

import com.miralor.noodles.data.api.core.AccessGrant;
import com.miralor.noodles.mobile.library.SocialConfig;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.login.biz.ILoginBiz;
import com.miralor.noodles.mobile.stu.ui.login.biz.LoginBizImp;
import com.miralor.noodles.mobile.stu.ui.login.internal.ClassicLoginTask;
import com.miralor.noodles.mobile.stu.ui.login.internal.Validator;
import com.miralor.noodles.mobile.stu.ui.login.internal.WXLoginTask;
import com.miralor.noodles.mobile.stu.ui.login.view.LoginView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import org.springframework.web.client.ResourceAccessException;

public class LoginPresenter {
    private LoginView mLoginView;
    private ILoginBiz mLoginBiz;

    private static final int AUTH_STATE_INIT = 0;
    private static final int AUTH_STATE_START = 1;
    private static final int AUTH_STATE_COMPLETE = 2;
    private static final int AUTH_STATE_CANCEL = 3;
    private static final int AUTH_STATE_ERROR = 4;

    /**
     * Only AUTH_STATE_START blocks a new WeChat attempt; complete, error and cancel all allow a
     * retry.
     */
    private int authState = AUTH_STATE_INIT;

    public LoginPresenter(LoginView loginView, Activity activity, FragmentManager fragmentManager) {
        mLoginView = loginView;
        mLoginBiz = new LoginBizImp(activity, fragmentManager);
    }

    /**
     * Builds a fresh handler from the configured WeChat app id and secret on each call, only to
     * ask whether the client app is installed.
     */
    private static boolean isWXClientInstalled(Context context) {
        SocialConfig config = new SocialConfig(context);
        UMWXHandler wxHandler = new UMWXHandler(context, config.getWechatAppId(), config.getWechatAppSecret());
        return wxHandler.isClientInstalled();
    }

    public void authorizeByWeiXin(final UMSocialService controller, final Context context) {
        // A running authorisation is reported ahead of a missing client, and verification begins
        // only when both checks pass.
        if (authState == AUTH_STATE_START) {
            mLoginView.showToast(R.string.auth_authorizing);
        } else if (!isWXClientInstalled(context)) {
            mLoginView.showToast(R.string.client_not_installed);
        } else {
            mLoginBiz.oauthVerify(controller, context, new SocializeListeners.UMAuthListener() {

                @Override
                public void onStart(SHARE_MEDIA arg0) {
                    authState = AUTH_STATE_START;
                    mLoginView.showToast(R.string.auth_start);
                }

                @Override
                public void onComplete(Bundle bundle, SHARE_MEDIA arg1) {
                    // A missing key makes getString return null, which is passed to the server
                    // login unchanged.
                    authState = AUTH_STATE_COMPLETE;
                    String accessToken = bundle.getString("access_token");
                    String openid = bundle.getString("openid");

                    mLoginBiz.loginByWX(accessToken, openid, new WXLoginTask.OnWXLoginListener() {
                        @Override
                        public void onWxLoginSuccess(AccessGrant accessGrant) {
                            // Both the success and the error path reset the state, so the next tap
                            // starts afresh.
                            authState = AUTH_STATE_INIT;
                            mLoginView.loginSuccessByWX(accessGrant);
                        }

                        @Override
                        public void onWxLoginError(Exception e) {
                            authState = AUTH_STATE_INIT;
                            mLoginView.showToast(R.string.server_error);
                        }
                    });
                }

                @Override
                public void onError(SocializeException arg0, SHARE_MEDIA arg1) {
                    authState = AUTH_STATE_ERROR;
                    mLoginView.showToast(R.string.auth_error);
                }

                @Override
                public void onCancel(SHARE_MEDIA arg0) {
                    authState = AUTH_STATE_CANCEL;
                    mLoginView.showToast(R.string.auth_cancel);
                }
            });
        }

    }

    public void loginByClassic() {
        mLoginView.hideSoftKeyboard();
        // The || short-circuits, so a bad phone stops before the password check and the view shows
        // only one error.
        if (!Validator.isPhone(mLoginView) || !Validator.isPassword(mLoginView)) {
            return;
        }

        mLoginBiz.loginByClassic(mLoginView.getPhone(), mLoginView.getPassword(), new ClassicLoginTask.OnClassLoginListener() {
            @Override
            public void onClassicLoginSuccess(org.springframework.social.oauth2.AccessGrant accessGrant) {
                // The phone is read from the view again when the result arrives, so it reflects
                // the field at that moment. It becomes the username of the app's grant, built from
                // Spring's token, scope, refresh token and expiry.
                mLoginView.loginSuccessByClassic(new com.miralor.noodles.data.api.core.AccessGrant(mLoginView.getPhone().toString(),
                        accessGrant.getAccessToken(), accessGrant.getScope(), accessGrant.getRefreshToken(), accessGrant.getExpireTime()));
            }

            @Override
            public void onClassicLoginError(Exception e) {
                // Spring throws ResourceAccessException for I/O failures such as a lost
                // connection; any other failure, server rejection included, is shown as a wrong
                // phone or password.
                if (e instanceof ResourceAccessException) {
                    mLoginView.showToast(R.string.connect_failed);
                } else {
                    mLoginView.showToast(R.string.phone_password_incorrect);
                }
            }
        });
    }

    public void detachActivity() {
        mLoginBiz.detachActivity();
    }

    public void forgetPassword() {
        mLoginView.startForgetPasswordActivity();
    }

    public void registerAccount(){
        mLoginView.startRegisterActivity();
    }

    /**
     * Lets the screen clear a START state that no auth callback ended, so WeChat login can be
     * tried again.
     */
    public void resetWXState() {
        authState = AUTH_STATE_INIT;
    }
}
