/*
 * Declares the login operations a presenter delegates to: WeChat OAuth verification, a WeChat
 * server login and a phone-and-password login that report through listeners, and unbinding the
 * activity.
 */
package com.miralor.noodles.mobile.stu.ui.login.biz;

import android.content.Context;

import com.miralor.noodles.mobile.stu.ui.login.internal.ClassicLoginTask;
import com.miralor.noodles.mobile.stu.ui.login.internal.WXLoginTask;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

public interface ILoginBiz {
    void oauthVerify(UMSocialService controller,
                     Context context, SocializeListeners.UMAuthListener authListener);

    void loginByWX(String accessToken, String openid, WXLoginTask.OnWXLoginListener onWXLoginListener);

    void loginByClassic(CharSequence phone, CharSequence password, ClassicLoginTask.OnClassLoginListener classLoginListeners);

    /**
     * Implementations clear the activity reference held by pending logins without cancelling them,
     * so the logins still report to their listeners.
     */
    void detachActivity();
}
