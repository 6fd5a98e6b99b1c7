/*
 * Stand-in for the Umeng social SDK's share target enum (com.umeng.socialize.bean.SHARE_MEDIA):
 * the platforms the app logs in with or shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
