package com.miralor.noodles.mobile.stu.ui.user.register.biz;

/**
 * Callbacks for the registration flow. The request methods are invoked by RegisterBiz and
 * PasswordBiz, and the success and error pairs by the matching tasks when they complete or fail.
 */
public interface OnValidateCodeListener {
	public void onShowVoiceToast(boolean isShow);

	public void onRequestValidateCode(String phone);

	public void onValidateCodeSuccess();

	public void onValidateCodeError(Exception e);

	public void onVoiceRequestValidateCode(String phone);

    public void onVoiceRequestSuccess();

    public void onVoiceRequestError(Exception e);

    public void onCaptchaValidate(String phone, String captcha);

    /**
     * Receives the phone number that CaptchaValidateTask checked.
     */
    public void onCaptchaValidateSuccess(String phone);

    public void onCaptchaValidateError(Exception e);

	public void onRegisterRequest(String password);

	public void onRegisterSuccess();

	public void onRegisterError(Exception e);

	public void onForgetPasswordRequestSuccess();

	public void onForgetPasswordRequestError(Exception e);

}
