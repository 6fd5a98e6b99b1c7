/*
 * Stand-in for the Umeng social SDK's UMSocialService (sign-in and share service). No client app
 * or network is reached; answers come from Java system properties, per platform key
 * (wechat for WEIXIN/WEIXIN_CIRCLE, qq for QQ/QZONE, sina for SINA):
 *   stub.<platform>.installed  "true" if the platform's client app counts as installed (default false)
 *   stub.<platform>.cancel     "true" to make doOauthVerify answer onCancel
 *   stub.<platform>.openid     the test user's openid that doOauthVerify authorizes
 *                              (default "stub-<platform>-openid"); its access_token is "token-" + openid
 * doOauthVerify answers onError when the client isn't installed, else onCancel or onComplete.
 * postShare reports status 200 to every registered SnsPostListener and to the one passed in.
 * Callbacks arrive on the main looper, after the calling code has returned.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.SocializeConfig;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

    /** SSO handlers added with addToSocialSDK are seen by every service. */
    private static final SocializeConfig CONFIG = new SocializeConfig();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<SocializeListeners.SnsPostListener> mPostListeners =
            new ArrayList<SocializeListeners.SnsPostListener>();
    private BaseShareContent mShareMedia;

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return CONFIG;
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
            final SocializeListeners.UMAuthListener listener) {
        final String key = platformKey(platform);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (!Boolean.getBoolean("stub." + key + ".installed")) {
                    listener.onError(new SocializeException(key + " client not installed"), platform);
                } else if (Boolean.getBoolean("stub." + key + ".cancel")) {
                    listener.onCancel(platform);
                } else {
                    String openid = System.getProperty("stub." + key + ".openid", "stub-" + key + "-openid");
                    Bundle value = new Bundle();
                    value.putString("access_token", "token-" + openid);
                    value.putString("openid", openid);
                    listener.onComplete(value, platform);
                }
            }
        });
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform,
            final SocializeListeners.SocializeClientListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(200, null);
            }
        });
    }

    public void setShareMedia(BaseShareContent shareMedia) {
        mShareMedia = shareMedia;
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        mPostListeners.add(listener);
    }

    public void postShare(Context context, final SHARE_MEDIA platform,
            SocializeListeners.SnsPostListener listener) {
        final List<SocializeListeners.SnsPostListener> listeners =
                new ArrayList<SocializeListeners.SnsPostListener>(mPostListeners);
        if (listener != null) {
            listeners.add(listener);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SocializeListeners.SnsPostListener l : listeners) {
                    l.onStart();
                    l.onComplete(platform, 200, null);
                }
            }
        });
    }

    private static String platformKey(SHARE_MEDIA platform) {
        switch (platform) {
            case QQ:
            case QZONE:
                return "qq";
            case SINA:
                return "sina";
            default:
                return "wechat";
        }
    }
}
