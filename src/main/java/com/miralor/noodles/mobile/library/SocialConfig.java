/*
 * Loads the social_config asset properties once per injector and exposes the WeChat and QQ app
 * credentials. They are read from the keys wechat_appId, wechat_AppSecret, qq_appId and qq_apiKey.
 */
package com.miralor.noodles.mobile.library;

import android.content.Context;

import com.github.fernandodev.androidproperties.lib.AssetsProperties;
import com.github.fernandodev.androidproperties.lib.Property;
import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class SocialConfig extends AssetsProperties {

    @Inject
    public SocialConfig(Context context) {
        // The name passed here selects which asset properties file supplies the @Property fields
        // below.
        super(context, "social_config");
    }

    @Property("wechat_appId")
    String wechatAppId;
    @Property("wechat_AppSecret")
    String wechatAppSecret;
    @Property("qq_appId")
    String qqAppId;
    @Property("qq_apiKey")
    String qqApiKey;

    public String getWechatAppId() {
        return wechatAppId;
    }

    public String getWechatAppSecret() {
        return wechatAppSecret;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getQqApiKey() {
        return qqApiKey;
    }
}
