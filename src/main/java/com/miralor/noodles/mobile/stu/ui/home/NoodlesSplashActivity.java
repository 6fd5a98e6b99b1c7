/*
 * Splash screen that, on creation, enables push messaging, sets up analytics and registers two
 * WeChat share handlers using credentials from SocialConfig. Its init step queues loaders that
 * fill the college and industry caches. Its start step opens the advertising pager when a network
 * is available and goes straight to the home tabs otherwise.
 */
package com.miralor.noodles.mobile.stu.ui.home;

import android.content.Context;
import android.os.Bundle;

import com.google.inject.Inject;
import com.miralor.noodles.mobile.library.SocialConfig;
import com.miralor.noodles.mobile.library.persistence.AccountDataManager;
import com.miralor.noodles.mobile.library.ui.SplashActivity;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.home.startadvertisiment.StartAdvertisingPagerActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class NoodlesSplashActivity extends SplashActivity {

    @Inject
    private SocialConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 开启推送
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        mPushAgent.enable();

        // Turns off automatic activity duration tracking and refreshes the online parameters.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);

        UMWXHandler wxHandler = new UMWXHandler(this, config.getWechatAppId(), config.getWechatAppSecret());
        wxHandler.setRefreshTokenAvailable(false);
        wxHandler.addToSocialSDK();

        // Uses the same app id and secret as the handler above; setToCircle makes this one share
        // to the friends circle instead of a chat.
        UMWXHandler wxCircleHandler = new UMWXHandler(this, config.getWechatAppId(), config.getWechatAppSecret());
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    @Override
    protected void doInit() {
        executeTask(new CollegeLoader(this));
        executeTask(new IndustryLoader(this));
    }

    @Override
    protected int getSplashLayout() {
        return R.layout.splash;
    }

    @Override
    protected void startActivity() {
        // Without a network connection, the advertising pages are skipped.
        if(SystemDetectUtil.detectNetworkState(this)){
            StartAdvertisingPagerActivity.startAdvertisingPagerActivity(this);
        }else {
            NewHomeActivity.launchHome(this);
        }
    }

    /**
     * Each loader gets its own injected cache and requests its list, passing true; doInit runs the
     * two loaders as separate tasks.
     */
    private class IndustryLoader extends InitTask {

        @Inject
        private AccountDataManager cache;

        protected IndustryLoader(Context context) {
            super(context);
        }

        @Override
        protected void init() throws Exception {
            cache.getIndustries(true);
        }
    }

    private class CollegeLoader extends InitTask {

        @Inject
        private AccountDataManager cache;

        protected CollegeLoader(Context context) {
            super(context);
        }

        @Override
        protected void init() throws Exception {
            cache.getColleges(true);
        }
    }

}
