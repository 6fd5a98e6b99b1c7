package com.miralor.noodles.mobile.stu.ui.mypage.resume;

/**
 * 通过此接口回调刷新切换头像的UI
 */
public interface AvatarCompleteListener {
    /**
     * 回调方法
     */
    void avatarComplete();
}
