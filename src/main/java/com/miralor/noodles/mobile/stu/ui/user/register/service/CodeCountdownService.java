package com.miralor.noodles.mobile.stu.ui.user.register.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

/**
 * Runs the 60-second wait before a code may be requested again; started with {@link #KEY_ACTION}
 * 1, it (re)starts the countdown of {@link #newCountdown}, which broadcasts each second left.
 */
public abstract class CodeCountdownService extends Service {

    public static final String KEY_ACTION = "key_action";

    protected static final long MILLIS_IN_FUTURE = 60 * 1000;

    private CountDownTimer mCountdown;

    protected abstract CountDownTimer newCountdown();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra(KEY_ACTION, 0) == 1) {
            if (mCountdown != null) {
                mCountdown.cancel();
            }
            mCountdown = newCountdown();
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
