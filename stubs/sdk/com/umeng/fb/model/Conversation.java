/*
 * Stand-in for Umeng feedback's Conversation. It keeps the replies the user adds; sync hands the
 * ones not yet synced to onSendUserReply, and an empty list to onReceiveDevReply (no developer
 * answers here). The callbacks arrive on the main looper.
 */
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Conversation {

    private final List<Reply> mReplies = new ArrayList<Reply>();
    private final List<Reply> mUnsent = new ArrayList<Reply>();

    public List<Reply> getReplyList() {
        return mReplies;
    }

    public void addUserReply(String content) {
        addUserReply(content, UUID.randomUUID().toString(), "text_reply", -1);
    }

    /** replyId names the reply (for an image reply, the saved image); duration is unused. */
    public void addUserReply(String content, String replyId, String contentType, int duration) {
        Reply reply = new Reply("user_reply", contentType, content, replyId);
        mReplies.add(reply);
        mUnsent.add(reply);
    }

    public void sync(final SyncListener listener) {
        final List<Reply> sent = new ArrayList<Reply>(mUnsent);
        mUnsent.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSendUserReply(sent);
                listener.onReceiveDevReply(new ArrayList<Reply>());
            }
        });
    }
}
