/*
 * Splash-style screen that shows the advertising layout, then opens the home screen after three
 * seconds and finishes itself.
 */
package com.miralor.noodles.mobile.stu.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.miralor.noodles.mobile.stu.R;

public class AdvertisingPagerActivity extends Activity {

    /**
     * Starts the screen with a plain intent and no extras.
     */
    public static void startAdvertisingPagerActivity(Context context) {
        Intent intent = new Intent(context, AdvertisingPagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advertising_pager);

        // The wait runs on a separate thread so the main thread stays free to draw the layout.
        // Home is launched and finish is called from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(3000);
                NewHomeActivity.launchHome(AdvertisingPagerActivity.this);
                finish();
            }
        }).start();

    }
}
