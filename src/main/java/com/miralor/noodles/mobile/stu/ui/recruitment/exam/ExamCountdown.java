/*
 * Counts down once per second and broadcasts the formatted remaining time under a fixed action
 * string, flagging the final minutes. On finish it sends a time-up broadcast and stops
 * CountdownService.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.exam;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.miralor.noodles.mobile.library.util.TimeUnit;

public class ExamCountdown extends CountDownTimer {

    public static final String FORMAT = "%02d:%02d";
    public static final String KEY_MILLIS_FINISHED = "millisFinished";
    public static final String KEY_MILLIS_IN_FUTURE = "millisInFuture";
    public static final String KEY_FIVE_MINUTES = "key.five.minutes";
    public static final String KEY_TIME_UP = "key_time_up";
    private static final long VALUE_FIVE_MINUTES = 5L * 60L * 1000L; // 5分
    private static final long VALUE_ONE_MINUTES = 1L * 60L * 1000L; // 1分

    private Context context;

    public ExamCountdown(Context context, long millisInFuture) {
        // The tick interval is one second. millisInFuture is already in milliseconds here, since
        // the service converts it from minutes.
        super(millisInFuture, 1000);
        this.context = context;
    }

    @Override
    public void onTick(long l) {
        String formatTime = TimeUnit.getFormatTime(FORMAT, l);
        Intent intent = new Intent("ExaminationPagerActivity.update.countdown");
        intent.putExtra(KEY_MILLIS_FINISHED, formatTime);

        // The flag is added only when between one and five minutes remain, inclusive. For example,
        // 240000 ms is flagged but 30000 is not, so receivers must treat a missing flag as false.
        if (l >= VALUE_ONE_MINUTES && l <= VALUE_FIVE_MINUTES) {
            intent.putExtra(KEY_FIVE_MINUTES, true);
        }

        context.sendBroadcast(intent);
    }

    @Override
    public void onFinish() {
        // The final broadcast carries a formatted zero time together with the time-up flag.
        String formatTime = TimeUnit.getFormatTime(FORMAT, 0);
        Intent intent = new Intent("ExaminationPagerActivity.update.countdown");
        intent.putExtra(KEY_MILLIS_FINISHED, formatTime);
        intent.putExtra(KEY_TIME_UP, true);
        context.sendBroadcast(intent);

        // Stops CountdownService, which in turn cancels this timer in onDestroy.
        Intent intent2 = new Intent(context, CountdownService.class);
        context.stopService(intent2);
    }
}
