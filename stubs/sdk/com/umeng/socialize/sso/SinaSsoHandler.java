/*
 * Stand-in for the Umeng social SDK's Weibo handler (SinaSsoHandler); installed per
 * stub.sina.installed.
 */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

    public SinaSsoHandler() {
        super(5650, "sina");
    }
}
