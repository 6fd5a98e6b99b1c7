/*
 * Stand-in for the Umeng social SDK's QQ handler (UMQQSsoHandler), request code 5658; installed
 * per stub.qq.installed.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(5658, "qq");
    }
}
