/*
 * Stand-in for Umeng push's UmengMessageHandler, the base of the app's message handler set with
 * PushAgent.setMessageHandler. A push arrives through PushAgent.receiveMessage, which calls
 * dealWithNotificationMessage; the base shows nothing.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
