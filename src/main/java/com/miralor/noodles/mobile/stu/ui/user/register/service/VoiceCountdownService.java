package com.miralor.noodles.mobile.stu.ui.user.register.service;

import android.os.CountDownTimer;

import com.miralor.noodles.mobile.stu.ui.user.register.common.VoiceCountdown;

/**
 * The wait before a voice code may be requested again, counted by {@link VoiceCountdown}.
 */
public class VoiceCountdownService extends CodeCountdownService {

    @Override
    protected CountDownTimer newCountdown() {
        return new VoiceCountdown(this, MILLIS_IN_FUTURE, 1000);
    }
}
