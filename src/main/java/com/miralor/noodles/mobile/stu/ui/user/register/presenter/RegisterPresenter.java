/*
 * Handles the phone step of registration. It validates the phone number, and the code where
 * needed, read from IRegisterView. It then asks RegisterBiz to send an SMS code, send a voice
 * code, or verify phone plus code before the password step. Results return through
 * OnValidateCodeListener. Each validator shows at most one toast and returns false on failure,
 * which blocks the request.
 */
package com.miralor.noodles.mobile.stu.ui.user.register.presenter;

import android.text.TextUtils;

import com.miralor.noodles.mobile.library.util.RegUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.user.register.RegisterFragment;
import com.miralor.noodles.mobile.stu.ui.user.register.biz.IRegisterBiz;
import com.miralor.noodles.mobile.stu.ui.user.register.biz.OnValidateCodeListener;
import com.miralor.noodles.mobile.stu.ui.user.register.biz.RegisterBiz;
import com.miralor.noodles.mobile.stu.ui.user.register.view.IRegisterView;

public class RegisterPresenter {
    private IRegisterBiz registerBiz;
    private IRegisterView registerView;

    public RegisterPresenter(IRegisterView loginView) {
        this.registerView = loginView;
        this.registerBiz = new RegisterBiz();
    }

    public void sendMsgValidationCode(RegisterFragment.OnCountdownListener listener, OnValidateCodeListener onSendCodeListener) {
        if (validatePhone(this.registerView.getPhone())) {
            // The send button is disabled before the SMS request starts. This class never
            // re-enables it.
            this.registerView.setBtnEnable(false);
            this.registerBiz.requestValidateCode(this.registerView.getPhone(), onSendCodeListener);
        }
    }

    /**
     * An empty value gets the "hints" toast. A non-empty value rejected by RegUtils.isMobileNO
     * gets the "hint" toast. Only a value accepted by isMobileNO returns true.
     */
    private boolean validatePhone(String passWord) {
        boolean isNext = false;
        if (!TextUtils.isEmpty(passWord)){
            if (!RegUtils.isMobileNO(passWord)){
                this.registerView.showShortToast(R.string.phone_number_edit_hint);
            }else{
                isNext = true;
            }
        }else{
            this.registerView.showShortToast(R.string.phone_number_edit_hints);
        }
        return isNext;
    }

    public void sendVoiceValidationCode(RegisterFragment.OnCountdownListener listener, OnValidateCodeListener onSendCodeListener) {
        if (voiceValidatePhone(this.registerView.getPhone())) {
            // The voice countdown starts before the request is issued, so it runs whatever the
            // request's outcome.
            listener.onStartVoiceCountdown();
            this.registerBiz.requestVoiceValidate(this.registerView.getPhone(), onSendCodeListener);
        }
    }

    private boolean voiceValidatePhone(String phone) {
        boolean isNext = false;
        if (!TextUtils.isEmpty(phone)){
            if (!RegUtils.isMobileNO(phone)){
                this.registerView.showShortToast(R.string.phone_number_edit_hint);
            }else{
                isNext = true;
            }
        }else{
            this.registerView.showShortToast(R.string.phone_number_edit_hints);
        }
        return isNext;
    }

    public void nextStep(OnValidateCodeListener listener) {
        String phone = this.registerView.getPhone();
        String validateCode = this.registerView.getCatPha();
        if (validateCatPha(phone, validateCode)) {
            this.registerBiz.nextToPassword(phone, validateCode, listener);
        }
    }

    /**
     * The phone is checked with the same rules as the send methods. The code is checked only for
     * being non-empty, and its format is left to RegisterBiz.
     */
    private boolean validateCatPha(String mobileNumber, String phoneCode) {
        boolean isNext = false;
        if (!TextUtils.isEmpty(mobileNumber)){
            if (!RegUtils.isMobileNO(mobileNumber)){
                this.registerView.showShortToast(R.string.phone_number_edit_hint);
            }else if (TextUtils.isEmpty(phoneCode)){
                this.registerView.showShortToast(R.string.phone_captcha_edit_hint);
            }else{
                isNext = true;
            }

        }else{
            this.registerView.showShortToast(R.string.phone_number_edit_hints);
        }
        return isNext;
    }

    /**
     * No validation here. The listener is always told to show the voice tip with true.
     */
    public void clickVoiceTip(OnValidateCodeListener onSendCodeListener) {
        onSendCodeListener.onShowVoiceToast(true);
    }

}
