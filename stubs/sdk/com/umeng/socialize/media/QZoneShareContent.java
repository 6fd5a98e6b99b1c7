/*
 * Stand-in for the Umeng social SDK's QZone share content (QZoneShareContent).
 */
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
