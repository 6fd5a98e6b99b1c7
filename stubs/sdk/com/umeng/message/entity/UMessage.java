/*
 * Stand-in for the Umeng push message (UMessage) handed to UmengMessageHandler: the notification's
 * title and text, its link and image, and the custom key/value pairs sent with it.
 */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {

    public String title;

    public String text;

    public String url;

    public String img;

    public Map<String, String> extra = new HashMap<String, String>();
}
