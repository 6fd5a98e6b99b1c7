/*
 * Stand-in for Umeng push's PushAgent. No push service is reached. A test hands a push message to
 * the app's handler with PushAgent.getInstance(context).receiveMessage(message), which calls the
 * handler's dealWithNotificationMessage on the calling thread.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {

    private static PushAgent sInstance;

    private final Context mContext;
    private UmengMessageHandler mMessageHandler;
    private boolean mDebugMode;
    private boolean mEnabled;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    /** One agent per application; a new application (a new test) gets a new agent. */
    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public void onAppStart() {
    }

    public void enable() {
        mEnabled = true;
    }

    /** Binds an alias of the given type to this device; the stand-in only accepts it. */
    public boolean addAlias(String alias, String type) {
        return true;
    }

    /** Delivers one push message to the handler the app set, as the push service would. */
    public void receiveMessage(UMessage message) {
        if (mMessageHandler != null) {
            mMessageHandler.dealWithNotificationMessage(mContext, message);
        }
    }
}
