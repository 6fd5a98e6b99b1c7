package com.miralor.noodles.mobile.stu.ui.user.register.biz;

/**
 * Turns the three registration-screen actions into OnValidateCodeListener calls: an SMS code
 * request, a voice code request and a captcha check.
 */
public interface IRegisterBiz {
    void requestValidateCode(String phone, OnValidateCodeListener validateCodeListener);

    void requestVoiceValidate(String phone, OnValidateCodeListener validateCodeListener);

    void nextToPassword(String phone, String captcha, OnValidateCodeListener validateCodeListener);
}
