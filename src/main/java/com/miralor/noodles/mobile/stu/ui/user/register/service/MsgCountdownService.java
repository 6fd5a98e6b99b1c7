package com.miralor.noodles.mobile.stu.ui.user.register.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.miralor.noodles.mobile.stu.ui.user.register.common.MsgCountdown;

/**
 * Runs the 60-second wait before a text-message code may be requested again; started with
 * {@link #KEY_ACTION} 1, it (re)starts {@link MsgCountdown}, which broadcasts each second left.
 */
public class MsgCountdownService extends Service {

    public static final String KEY_ACTION = "key_action";

    private static final long MILLIS_IN_FUTURE = 60 * 1000;

    private MsgCountdown mCountdown;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra(KEY_ACTION, 0) == 1) {
            if (mCountdown != null) {
                mCountdown.cancel();
            }
            mCountdown = new MsgCountdown(this, MILLIS_IN_FUTURE, 1000);
            mCountdown.start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mCountdown != null) {
            mCountdown.cancel();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
