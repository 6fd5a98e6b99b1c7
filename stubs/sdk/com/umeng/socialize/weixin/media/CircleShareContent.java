/*
 * Stand-in for the Umeng social SDK's WeChat Moments share content (CircleShareContent).
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class CircleShareContent extends BaseShareContent {

    public CircleShareContent() {
    }

    public CircleShareContent(UMImage image) {
        setShareImage(image);
    }
}
