/*
 * Application entry point that runs SugarApp's setup first. It then configures RoboGuice and the
 * Umeng push agent and starts Bugly crash reporting.
 */
package com.miralor.noodles.mobile.stu.ui;

import com.google.inject.Inject;
import com.miralor.noodles.mobile.library.SocialConfig;
import com.miralor.noodles.mobile.library.account.AccountConfig;
import com.miralor.noodles.mobile.library.message.NoodlesMessageHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orm.SugarApp;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.PushAgent;

import roboguice.RoboGuice;

public class NoodlesApplication extends SugarApp {

    @Inject
    private AccountConfig accountConfig;

    @Inject
    private SocialConfig socialConfig;

    private PushAgent mPushAgent;

    @Override
    public void onCreate() {
        super.onCreate();

        // Turns off RoboGuice's generated annotation databases, so injection falls back to
        // reflection.
        RoboGuice.setUseAnnotationDatabases(false);
        mPushAgent = PushAgent.getInstance(this);
        //接入LogCat，输入友盟Push推送处理相关的日志
        mPushAgent.setDebugMode(true);

        // Set on every process start, so push messages are routed to this handler from launch
        // onward.
        mPushAgent.setMessageHandler(new NoodlesMessageHandler());

        // The screens show their pictures (avatars, logos) through the one ImageLoader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // The third argument turns on Bugly's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }
}
