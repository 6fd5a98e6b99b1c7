/*
 * Stand-in for Umeng feedback's Reply: one message of the conversation. type is "user_reply" for
 * what the user sent ("dev_reply" for the developer's answers); content_type is "text_reply" or
 * "image_reply"; created_at is in milliseconds.
 */
package com.umeng.fb.model;

public class Reply {

    public String type;

    public String content_type;

    public String content;

    public String reply_id;

    public long created_at;

    Reply(String type, String contentType, String content, String replyId) {
        this.type = type;
        this.content_type = contentType;
        this.content = content;
        this.reply_id = replyId;
        this.created_at = System.currentTimeMillis();
    }
}
