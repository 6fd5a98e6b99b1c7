/*
 * Stand-in for the Umeng social SDK's UMServiceFactory ("com.umeng.login", "com.umeng.share").
 * Each call gives a fresh UMSocialService, so a registered SnsPostListener hears only the shares
 * posted through the service it was registered on; the SSO handlers are shared by all.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
