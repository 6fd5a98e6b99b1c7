/*
 * Stand-in for the Umeng social SDK's SocializeEntity. The app only receives it as a callback
 * parameter; the stand-in service hands null.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
