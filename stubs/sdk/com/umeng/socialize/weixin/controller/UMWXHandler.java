/*
 * Stand-in for the Umeng social SDK's WeChat handler (UMWXHandler), request code 10086; installed
 * per the system property stub.wechat.installed ("true"; default false).
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    private boolean mToCircle;
    private boolean mRefreshTokenAvailable = true;

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(10086, "wechat");
    }

    /** true: shares go to Moments instead of a chat. */
    public void setToCircle(boolean toCircle) {
        mToCircle = toCircle;
    }

    public void setRefreshTokenAvailable(boolean available) {
        mRefreshTokenAvailable = available;
    }
}
