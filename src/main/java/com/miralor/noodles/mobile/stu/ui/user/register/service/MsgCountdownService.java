package com.miralor.noodles.mobile.stu.ui.user.register.service;

import android.os.CountDownTimer;

import com.miralor.noodles.mobile.stu.ui.user.register.common.MsgCountdown;

/**
 * The wait before a text-message code may be requested again, counted by {@link MsgCountdown}.
 */
public class MsgCountdownService extends CodeCountdownService {

    @Override
    protected CountDownTimer newCountdown() {
        return new MsgCountdown(this, MILLIS_IN_FUTURE, 1000);
    }
}
