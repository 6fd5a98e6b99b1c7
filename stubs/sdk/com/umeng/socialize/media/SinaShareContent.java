/*
 * Stand-in for the Umeng social SDK's Weibo share content (SinaShareContent).
 */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
