/*
 * Stand-in for Umeng feedback's FeedbackAgent. The user info and the default conversation are kept
 * in memory, one of each per application; nothing is sent anywhere.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.Map;
import java.util.WeakHashMap;

public class FeedbackAgent {

    private static final Map<Context, Conversation> CONVERSATIONS = new WeakHashMap<Context, Conversation>();
    private static final Map<Context, UserInfo> USER_INFOS = new WeakHashMap<Context, UserInfo>();

    private final Context mApp;

    public FeedbackAgent(Context context) {
        mApp = context.getApplicationContext();
    }

    public UserInfo getUserInfo() {
        synchronized (USER_INFOS) {
            return USER_INFOS.get(mApp);
        }
    }

    public void setUserInfo(UserInfo info) {
        synchronized (USER_INFOS) {
            USER_INFOS.put(mApp, info);
        }
    }

    /** The info set is already where the stand-in keeps it. */
    public void updateUserInfo() {
    }

    public Conversation getDefaultConversation() {
        synchronized (CONVERSATIONS) {
            Conversation conversation = CONVERSATIONS.get(mApp);
            if (conversation == null) {
                conversation = new Conversation();
                CONVERSATIONS.put(mApp, conversation);
            }
            return conversation;
        }
    }
}
