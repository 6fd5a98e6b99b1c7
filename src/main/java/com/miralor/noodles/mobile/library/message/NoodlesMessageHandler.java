package com.miralor.noodles.mobile.library.message;

import android.content.Context;

import com.miralor.noodles.mobile.library.persistence.model.Message;
import com.miralor.noodles.mobile.library.util.PreferenceUtils;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps each pushed message in the local Message table, where the message list reads it, and
 * raises the new-message flag shown on the "message" row; the notification is left to the push
 * service. The message id travels in the extra "msg_id".
 */
public class NoodlesMessageHandler extends UmengMessageHandler {

    private static final String MSG_ID = "msg_id";

    @Override
    public void dealWithNotificationMessage(Context context, UMessage msg) {
        String createAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Message message = new Message(Long.parseLong(msg.extra.get(MSG_ID)), msg.img, msg.url,
                createAt, msg.title, msg.text);
        message.save();
        PreferenceUtils.setHasNewMessage(context, true);
        super.dealWithNotificationMessage(context, msg);
    }
}
