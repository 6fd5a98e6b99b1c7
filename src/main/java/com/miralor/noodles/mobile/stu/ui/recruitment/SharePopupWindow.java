/*
 * Shows a full-screen share sheet and posts a link, title, text and image to Sina Weibo, WeChat,
 * WeChat Moments, QQ or QZone through the Umeng social SDK. The constructor injects the social
 * configuration and registers the WeChat, Moments, QQ and QZone handlers with the SDK. initViews
 * and initEvents then wire the sheet's buttons to one share method per platform. Each share method
 * logs a click event, fills a platform content object, posts it through the shared controller and
 * dismisses the window. Subclasses supply the Sina content.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.kevinsawicki.wishlist.ViewFinder;
import com.google.inject.Inject;
import com.miralor.noodles.mobile.library.SocialConfig;
import com.miralor.noodles.mobile.library.ui.BasePopupWindow;
import com.miralor.noodles.mobile.library.util.MobclickAgentUtils;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import roboguice.RoboGuice;

public abstract class SharePopupWindow extends BasePopupWindow {
    /**
     * Used by every share method but assigned only in initEvents, so initEvents must have run
     * before any platform button can share.
     */
    protected UMSocialService mController;
    protected ViewFinder mViewFinder;
    /**
     * Filled by the RoboGuice injection in the constructor; supplies the WeChat and QQ credentials
     * that initSocial reads.
     */
    @Inject
    private SocialConfig mConfig;
    protected Context mContext;
    protected String mShareUrl;
    protected int mShareIconResId;
    protected String mShareTitle;
    protected String mShareContent;

    /**
     * The context is cast to Activity in initSocial and isQQClientInstalled, so callers must pass
     * an Activity. The share values are stored as given and read only when a platform button is
     * tapped.
     */
    public SharePopupWindow(Context context, String shareUrl, String shareContent, String shareTitle, int shareiconResId) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_window_more, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Must come before initSocial, because mConfig stays null until this call fills it.
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
        this.mContext = context;
        this.mShareUrl = shareUrl;
        this.mShareTitle = shareTitle;
        this.mShareContent = shareContent;
        this.mShareIconResId = shareiconResId;

        initSocial();

    }

    @Override
    public void init() {

    }

    @Override
    public void initViews() {
        // Must run before initEvents, which attaches its listener through mViewFinder.
        mViewFinder = new ViewFinder(getContentView());
    }

    @Override
    public void initEvents() {
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // One listener serves all seven ids. The outside area and the cancel button only dismiss,
        // while each platform id calls its own share method.
        mViewFinder.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.outside:
                    case R.id.cancel:
                        dismiss();
                        break;
                    case R.id.webo:
                        share2Sina();
                        break;
                    case R.id.wechat:
                        share2WeiXin();
                        break;
                    case R.id.wechat_moments:
                        share2WeiXinCircle();
                        break;
                    case R.id.qq:
                        share2Qq();
                        break;
                    case R.id.qzone:
                        share2Qzone();
                        break;
                    default:
                        break;
                }
            }
        }, R.id.outside, R.id.webo, R.id.wechat, R.id.wechat_moments, R.id.qq, R.id.qzone, R.id.cancel);
    }

    private void initSocial() {
        // Each handler is built from mConfig credentials and added to the SDK so postShare can
        // reach that platform. Sina is not registered here; share2Sina sets its SSO handler on
        // every call.
        UMWXHandler wxHandler = new UMWXHandler(mContext, mConfig.getWechatAppId(), mConfig.getWechatAppSecret());
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(mContext, mConfig.getWechatAppId(), mConfig.getWechatAppSecret());
        // This second WeChat handler has the same credentials but is flagged for Moments, so
        // Moments is registered apart from plain WeChat.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) mContext, mConfig.getQqAppId(),
                mConfig.getQqApiKey());
        qqSsoHandler.addToSocialSDK();
        // 添加QZone平台
        QZoneSsoHandler sinaSsoHandler = new QZoneSsoHandler((Activity) mContext, mConfig.getQqAppId(), mConfig.getQqApiKey());
        sinaSsoHandler.addToSocialSDK();
    }

    protected void share2Sina() {
        MobclickAgentUtils.clickShare(mContext, SHARE_MEDIA.SINA);
        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        SinaShareContent sinaShareContent = getSinaShareContent();

        mController.setShareMedia(sinaShareContent);
        // A null listener means the post's result is not reported here, and the window is
        // dismissed straight after the call.
        mController.postShare(mContext, SHARE_MEDIA.SINA, null);
        dismiss();
    }

    /**
     * Subclasses build the whole Sina content; the stored url, title, text and icon are not copied
     * into it here.
     */
    protected abstract SinaShareContent getSinaShareContent();

    private void share2WeiXin() {
        share(SHARE_MEDIA.WEIXIN, new WeiXinShareContent());
    }

    protected void share2WeiXinCircle() {
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN_CIRCLE;
        MobclickAgentUtils.clickShare(mContext, platform);
        CircleShareContent circleContent = new CircleShareContent();
        circleContent.setShareContent(mShareContent);
        circleContent.setTitle(mShareContent);
        circleContent.setShareImage(new UMImage(mContext, mShareIconResId));
        circleContent.setTargetUrl(mShareUrl);
        mController.setShareMedia(circleContent);
        mController.postShare(mContext, platform, null);
        dismiss();
    }

    /**
     * When QQ is missing, isQQClientInstalled shows a toast and nothing is posted; the window
     * stays open so another platform can be picked.
     */
    private void share2Qq() {
        if (isQQClientInstalled()) {
            share(SHARE_MEDIA.QQ, new QQShareContent());
        }
    }

    private void share2Qzone() {
        if (isQQClientInstalled()) {
            share(SHARE_MEDIA.QZONE, new QZoneShareContent());
        }
    }

    /**
     * Shared path for WeChat, QQ and QZone. It uses the icon as the image and sets the url as both
     * target and app website, then posts with no listener and closes the window.
     */
    private void share(SHARE_MEDIA type, BaseShareContent shareContent) {
        MobclickAgentUtils.clickShare(mContext, type);
        shareContent.setShareImage(new UMImage(mContext, mShareIconResId));
        shareContent.setTitle(mShareTitle);
        shareContent.setTargetUrl(mShareUrl);
        shareContent.setAppWebSite(mShareUrl);
        shareContent.setShareContent(mShareContent);
        mController.setShareMedia(shareContent);
        mController.postShare(mContext, type, null);
        dismiss();
    }

    private boolean isQQClientInstalled() {
        // 5658 is the request code of the QQ SSO handler
        boolean isInstalled = mController.getConfig().getSsoHandler(5658).isClientInstalled();
        if (!isInstalled) {
            ToastUtils.show((Activity) mContext, R.string.qq_not_installed);
        }
        return isInstalled;
    }

    /**
     * The hide methods return this so they can be chained, for example hideSina().hideQQ(). GONE
     * also drops the button's space from the layout.
     */
    public SharePopupWindow hideSina() {
        findViewById(R.id.webo).setVisibility(View.GONE);
        return this;
    }

    public SharePopupWindow hideWechat() {
        findViewById(R.id.wechat).setVisibility(View.GONE);
        return this;
    }

    public SharePopupWindow hideWechatMoments() {
        findViewById(R.id.wechat_moments).setVisibility(View.GONE);
        return this;
    }

    public SharePopupWindow hideQQ() {
        findViewById(R.id.qq).setVisibility(View.GONE);
        return this;
    }

    public SharePopupWindow hideQQZone() {
        findViewById(R.id.qzone).setVisibility(View.GONE);
        return this;
    }

}
