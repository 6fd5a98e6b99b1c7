/*
 * Relays an SMS countdown to the app through local broadcasts on "action.msg_receiver". Each tick
 * sends the remaining milliseconds, and the finish sends 0, then stops MsgCountdownService.
 */
package com.miralor.noodles.mobile.stu.ui.user.register.common;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;

import com.miralor.noodles.mobile.stu.ui.user.register.service.MsgCountdownService;

public class MsgCountdown extends CountDownTimer {
    private Context mContext;

    public MsgCountdown(Context context, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mContext = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Intent intent=new Intent("action.msg_receiver");
        intent.putExtra("key.countdown_finish",millisUntilFinished);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @Override
    public void onFinish() {
        Intent intent=new Intent("action.msg_receiver");
        // The literal 0L keeps the extra a long, like the tick values, so receivers can read both
        // with the same getter and treat 0 as "finished".
        intent.putExtra("key.countdown_finish",0L);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
        // The timer's end also stops the service that runs it.
        mContext.stopService(new Intent(mContext, MsgCountdownService.class));
    }
}
