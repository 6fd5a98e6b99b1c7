/*
 * Exchanges a WeChat access token and openid, together with the push device token, for the app's
 * own access grant in the background through injected user operations. Callers set the token,
 * openid and listener before executing. The notify overrides forward the grant or the exception to
 * the listener when one is set.
 */
package com.miralor.noodles.mobile.stu.ui.login.internal;

import android.app.Activity;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.core.AccessGrant;
import com.miralor.noodles.mobile.stu.ui.user.register.biz.FixUnProgressDialogTask;
import com.umeng.message.UmengRegistrar;

import org.springframework.social.noodles.api.UserOperations;

public class WXLoginTask extends FixUnProgressDialogTask<AccessGrant> {
    @Inject
    private UserOperations mUserOperations;
    private String mAccessToken;
    private String mOpenid;
    /**
     * Taken once in the constructor, so reusing this task after rebinding keeps the first value.
     */
    private final String mDeviceToken;

    private OnWXLoginListener mOnWXLoginListener;

    public WXLoginTask(Activity activity) {
        super(activity);
        mDeviceToken = UmengRegistrar.getRegistrationId(context);
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public void setOpenid(String openid) {
        mOpenid = openid;
    }

    public void setOnWXLoginListener(OnWXLoginListener onWXLoginListener) {
        mOnWXLoginListener = onWXLoginListener;
    }

    @Override
    protected AccessGrant run() throws Exception {
        return mUserOperations.generateUsernameByWX(mAccessToken, mOpenid, mDeviceToken);
    }

    @Override
    protected void notifyActivityTaskCompleted() {
        if (mOnWXLoginListener != null) {
            // Unlike the password login, this grant is already the app's own AccessGrant type.
            mOnWXLoginListener.onWxLoginSuccess(getItem());
        }
    }

    @Override
    protected void notifyActivityTaskFailed(Exception e) {
        if (mOnWXLoginListener != null) {
            mOnWXLoginListener.onWxLoginError(e);
        }
    }

    public interface OnWXLoginListener {
        void onWxLoginSuccess(AccessGrant accessGrant);

        void onWxLoginError(Exception e);
    }
}
