package com.miralor.noodles.mobile.stu;

import com.orm.SugarApp;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.PushAgent;

import roboguice.RoboGuice;

/**
 * The app's start (NoodlesApplication) without its push message handler, for tests while
 * NoodlesApplication can't join the build: Sugar ORM, RoboGuice by reflection, the push agent,
 * crash reports. The replacement backend is started first, so the app's client points at it.
 */
public class TestApplication extends SugarApp {

    @Override
    public void onCreate() {
        TestBackend.get();
        super.onCreate();
        RoboGuice.setUseAnnotationDatabases(false);
        PushAgent.getInstance(this).setDebugMode(true);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }
}
