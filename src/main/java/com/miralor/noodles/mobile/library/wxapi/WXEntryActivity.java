package com.miralor.noodles.mobile.library.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Class of the entry for WeChat, which is used to process auth callback.
 *
 */
public class WXEntryActivity
        extends WXCallbackActivity {
}
