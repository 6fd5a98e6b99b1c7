/*
 * Stand-in for the Umeng social SDK's BaseShareContent: what one share carries (text, title,
 * image, link).
 */
package com.umeng.socialize.media;

public abstract class BaseShareContent {

    private UMImage mShareImage;
    private String mTitle;
    private String mTargetUrl;
    private String mShareContent;
    private String mAppWebSite;

    public void setShareImage(UMImage image) {
        mShareImage = image;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }

    public void setShareContent(String shareContent) {
        mShareContent = shareContent;
    }

    public void setAppWebSite(String appWebSite) {
        mAppWebSite = appWebSite;
    }
}
