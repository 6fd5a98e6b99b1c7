/*
 * Stand-in for the Umeng social SDK's UMSsoHandler, the base of the platform handlers.
 * isClientInstalled answers the system property stub.<platform>.installed ("true"; default false),
 * platform being wechat, qq or sina. No client app is started, so authorizeCallBack has no result
 * to take.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.controller.UMServiceFactory;

public abstract class UMSsoHandler {

    final int mRequestCode;
    private final String mPlatform;

    protected UMSsoHandler(int requestCode, String platform) {
        mRequestCode = requestCode;
        mPlatform = platform;
    }

    public boolean isClientInstalled() {
        return Boolean.getBoolean("stub." + mPlatform + ".installed");
    }

    public void addToSocialSDK() {
        UMServiceFactory.getUMSocialService("com.umeng.share").getConfig().setSsoHandler(this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
