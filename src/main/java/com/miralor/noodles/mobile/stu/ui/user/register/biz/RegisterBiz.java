package com.miralor.noodles.mobile.stu.ui.user.register.biz;

/**
 * Each method forwards its arguments unchanged to the matching listener method and leaves the
 * actual request to the listener. None of them checks its arguments or the listener for null.
 */
public class RegisterBiz implements IRegisterBiz {
    @Override
    public void requestValidateCode(String phone, OnValidateCodeListener validateCodeListener) {
        validateCodeListener.onRequestValidateCode(phone);
    }

    @Override
    public void requestVoiceValidate(String phone, OnValidateCodeListener validateCodeListener) {
        validateCodeListener.onVoiceRequestValidateCode(phone);
    }

    @Override
    public void nextToPassword(String phone, String captcha, OnValidateCodeListener validateCodeListener) {
        validateCodeListener.onCaptchaValidate(phone, captcha);
    }
}
