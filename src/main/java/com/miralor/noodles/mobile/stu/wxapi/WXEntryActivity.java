/*
 * Adds no code; every behavior is inherited from WXCallbackActivity.
 */
package com.miralor.noodles.mobile.stu.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
