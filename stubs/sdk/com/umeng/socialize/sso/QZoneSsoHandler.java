/*
 * Stand-in for the Umeng social SDK's QZone handler (QZoneSsoHandler); installed per
 * stub.qq.installed.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(5657, "qq");
    }
}
