/*
 * Tests the launcher screen. With the fake backend in place, the splash fills the `cache.db`
 * tables with colleges and industries, then starts the start advertisement and finishes. If the
 * active network is set to null first, it starts home instead. Both tests poll for the next
 * started activity because the splash moves on asynchronously.
 */
package com.miralor.noodles.mobile.stu.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.TestBackend;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.home.startadvertisiment.StartAdvertisingPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher's splash warms the colleges and industries, then goes on to the start
 * advertisement, or home when there is no network.
 */
@RunWith(AppTestRunner.class)
public class NoodlesSplashActivityTest {

    @Test
    public void launcherWarmsCollegesAndIndustriesThenOpensTheStartAdvertisement() {
        TestBackend.get();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // This checks that the manifest's launch intent points at the splash, so the test runs the
        // splash the way a launch from the home screen would.
        assertEquals(NoodlesSplashActivity.class.getName(), launcher.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(NoodlesSplashActivity.class, launcher).setup().get();
        // The next screen starts only after the background work is done. `Wait.until` retries
        // until a started intent appears; each call to `getNextStartedActivity` takes that intent
        // off the queue.
        Intent next = Wait.until(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(StartAdvertisingPagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The database is opened read-only after the splash has moved on, so its row counts show
        // what the splash stored: 5 colleges and 4 industries.
        SQLiteDatabase cache = SQLiteDatabase.openDatabase(app.getDatabasePath("cache.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        assertEquals(5, DatabaseUtils.queryNumEntries(cache, "colleges"));
        assertEquals(4, DatabaseUtils.queryNumEntries(cache, "industries"));
        cache.close();
    }

    @Test
    public void offlineTheSplashOpensHome() {
        TestBackend.get();
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Activity splash = Robolectric.buildActivity(NoodlesSplashActivity.class).setup().get();
        Intent next = Wait.until(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(NewHomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
