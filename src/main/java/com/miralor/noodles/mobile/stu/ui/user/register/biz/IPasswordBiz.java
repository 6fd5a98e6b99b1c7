package com.miralor.noodles.mobile.stu.ui.user.register.biz;

/**
 * Hands a chosen password on to the registration listener.
 */
public interface IPasswordBiz {
    public void passwordCompleted(String password, OnValidateCodeListener listener);
}
