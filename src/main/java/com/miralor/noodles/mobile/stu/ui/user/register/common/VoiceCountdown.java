/*
 * Relays a voice-code countdown through local broadcasts on "action.voice_receiver". Each tick
 * sends the remaining milliseconds under "key.countdown_finish", and the finish sends 0L and then
 * stops VoiceCountdownService.
 */
package com.miralor.noodles.mobile.stu.ui.user.register.common;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;

import com.miralor.noodles.mobile.stu.ui.user.register.service.VoiceCountdownService;

public class VoiceCountdown extends CountDownTimer {
    /**
     * This context is used for the broadcast manager and to stop the service, so it must outlive
     * the timer.
     */
    private Context mContext;

    public VoiceCountdown(Context context, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mContext = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Intent intent=new Intent("action.voice_receiver");
        intent.putExtra("key.countdown_finish",millisUntilFinished);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @Override
    public void onFinish() {
        Intent intent=new Intent("action.voice_receiver");
        intent.putExtra("key.countdown_finish",0L);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
        // The timer's end also stops the service that runs it.
        mContext.stopService(new Intent(mContext, VoiceCountdownService.class));
    }
}
