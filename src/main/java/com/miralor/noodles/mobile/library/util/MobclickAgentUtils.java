/*
 * Reports two kinds of user action to the Umeng analytics agent. Advertisement clicks go out with
 * their title and url as event attributes, and shares go out under one event id whose single
 * attribute names the share target.
 */
package com.miralor.noodles.mobile.library.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgentUtils {
    private static String NAE_ADS = "NAE_Advertisement";

    public static void clickAds(Context context, String title, String url) {
        HashMap<String, String> mapH = new HashMap<String, String>();
        mapH.put("title", title);
        mapH.put("url", url);
        MobclickAgent.onEvent(context, NAE_ADS, mapH);
    }

    public static void clickShare(Context context, SHARE_MEDIA share_media) {
        Map<String, String> map = new HashMap<String, String>();
        // share_media must not be null, because the switch dereferences it. Any target other than
        // these five leaves the map empty, and the event is still sent.
        switch (share_media) {
            case QQ:
                map.put("qqShare", "QQ分享");
                break;
            case QZONE:
                map.put("qzoneShare", "QQ空间分享");
                break;
            case SINA:
                map.put("weiboshare", "分享到微博");
                break;
            case WEIXIN:
                map.put("weiXinShare", "分享到微信好友");
                break;
            case WEIXIN_CIRCLE:
                map.put("circleShare", "朋友圈分享");
                break;
        }
        MobclickAgent.onEvent(context, "NAE_CareerTalkTool", map);
    }

}
