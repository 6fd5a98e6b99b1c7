package com.miralor.noodles.mobile.stu.ui.user.register.biz;

/**
 * Forwards the password straight to onRegisterRequest; a null listener throws
 * NullPointerException.
 */
public class PasswordBiz implements IPasswordBiz {
    @Override
    public void passwordCompleted(String password, OnValidateCodeListener listener) {
        listener.onRegisterRequest(password);
    }
}
