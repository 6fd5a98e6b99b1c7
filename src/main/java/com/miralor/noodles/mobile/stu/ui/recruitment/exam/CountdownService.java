/*
 * Runs the exam countdown inside a started service rather than an activity. ACTION_START replaces
 * any running timer, and ACTION_STOP stops the service, whose onDestroy cancels the timer.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.exam;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CountdownService extends Service {

    public static final String ACTION_START = "exam.CountdownService.ActionStart";
    public static final String ACTION_STOP = "exam.CountdownService.ActionStop";
    public static final String ACTION_UPDATE = "exam.CountdownService.ActionUpdate";

    private ExamCountdown examCountdown;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service, so the action is read
        // defensively.
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_START.equals(action)) {
            long millisInFuture = intent.getLongExtra(ExamCountdown.KEY_MILLIS_IN_FUTURE, 0);
            if (examCountdown != null) {
                examCountdown.cancel();
                examCountdown = null;
            }
            // The extra is a count of minutes, and one extra second is added; for example, 30
            // gives 30 * 60000 + 1000 = 1801000 ms.
            examCountdown = new ExamCountdown(this, millisInFuture * 60L * 1000L + 1000);
            examCountdown.start();
        } else if (ACTION_STOP.equals(action)) {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (examCountdown != null) {
            examCountdown.cancel();
            examCountdown = null;
        }
    }
}
