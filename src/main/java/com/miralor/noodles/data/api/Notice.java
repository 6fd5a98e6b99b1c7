package com.miralor.noodles.data.api;

/**
 * A notice to the user; its text and links are in the nested message. created_at is text in
 * yyyy-MM-dd HH:mm:ss.
 */
public class Notice {

    private long message_id;

    private String created_at;

    private NoticeMessage message;

    public long getMessage_id() {
        return message_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public NoticeMessage getMessage() {
        return message;
    }

    public static class NoticeMessage {

        private String title;

        private String content;

        private String img;

        private String url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }
}
