package com.miralor.noodles.mobile.stu.ui.mypage.resume.info;

import android.view.View;

/**
 * @description: select which of info to edit detail
 */
public class BaseInfo {
    /**
     * Type codes stored in mType; the detail fragment branches on them, and the residence code is
     * the one that routes saving through city filtering.
     */
    public static final int BASE_INFO_AVATAR = 1; //头像
    public static final int BASE_INFO_NAME = 2; //姓名
    public static final int BASE_INFO_GENDER = 3; //性别
    public static final int BASE_INFO_BIRTHDAY = 4; //生日
    public static final int BASE_INFO_RESIDENCE = 5; //籍贯
    public static final int BASE_INFO_PHONE = 6; //手机号
    public static final int BASE_INFO_EMAIL = 7; //邮箱

    /**
     * The editor widget for the field; its concrete class depends on mType, and callers cast it
     * accordingly.
     */
    public View mView; //布局
    public int mType; //类型

    public BaseInfo(View pView, int pType) {
        this.mView = pView;
        this.mType = pType;
    }
}
