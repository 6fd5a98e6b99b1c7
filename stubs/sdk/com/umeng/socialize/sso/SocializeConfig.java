/*
 * Stand-in for the Umeng social SDK's SocializeConfig: the SSO handlers, looked up by their
 * request code (10086 WeChat, 5658 QQ).
 */
package com.umeng.socialize.sso;

import android.util.SparseArray;

public class SocializeConfig {

    private final SparseArray<UMSsoHandler> mHandlers = new SparseArray<UMSsoHandler>();

    public UMSsoHandler getSsoHandler(int requestCode) {
        return mHandlers.get(requestCode);
    }

    public void setSsoHandler(UMSsoHandler handler) {
        mHandlers.put(handler.mRequestCode, handler);
    }
}
