/*
 * Phone-number step of registration: the fragment reads the phone and captcha fields and hands
 * each button click to a RegisterPresenter, which holds this fragment as its view. onAttach
 * requires the host activity to implement OnCountdownListener and OnValidateCodeListener, and both
 * listeners are passed into every presenter call that needs them. updateMsg and updateVoice store
 * the current SMS and voice status. onClick only requests a new SMS or voice code while the
 * matching status equals STATUS_INIT.
 */
package com.miralor.noodles.mobile.stu.ui.user.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.Toaster;
import com.miralor.noodles.mobile.library.ui.ApplicationFragment;
import com.miralor.noodles.mobile.library.util.ImmUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.user.register.biz.OnValidateCodeListener;
import com.miralor.noodles.mobile.stu.ui.user.register.presenter.RegisterPresenter;
import com.miralor.noodles.mobile.stu.ui.user.register.view.IRegisterView;

import roboguice.inject.InjectView;

public class RegisterFragment extends ApplicationFragment implements IRegisterView, View.OnClickListener {

    /**
     * Values stored in mCodeStatus and mVoiceStatus; onClick compares only against STATUS_INIT,
     * and any other value blocks a new send.
     */
    public static final int STATUS_INIT = 1;
    public static final int STATUS_MSG_RUNNING = 2;
    public static final int STATUS_VOICE_RUNNING = 3;
    @InjectView(R.id.phone_number_edit)
    private EditText mPhoneEdit;
    @InjectView(R.id.phone_captcha_edit)
    private EditText mCaptchaEdit;
    @InjectView(R.id.phone_captcha_button)
    private Button mCaptchaBtn;
    @InjectView(R.id.phone_number_button)
    private Button mNextBtn;
    @InjectView(R.id.register_voice_tip)
    private TextView mVoiceTip;

    private OnCountdownListener onCountdownListener;
    private OnValidateCodeListener onValidateCodeListener;
    //用于判断当前语音和短信验证码的点击状态
    private int mVoiceStatus;
    /**
     * Both fields start at 0, which matches no status constant. The captcha button therefore sends
     * nothing until STATUS_INIT has been stored, and the voice tip goes to clickVoiceTip.
     */
    private int mCodeStatus;
    /**
     * The presenter is created with this during field initialisation, before the fragment is
     * attached or has a view.
     */
    private RegisterPresenter mRegisterPresenter = new RegisterPresenter(this);

    public static RegisterFragment newInstance() {
        RegisterFragment fragment = new RegisterFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException when the activity lacks the interface, and it is
        // rethrown with a message naming the missing interface.
        try {
            onCountdownListener = (OnCountdownListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    "The activity must implement OnCountdownListener");
        }
        try {
            onValidateCodeListener = (OnValidateCodeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    "The activity must implement OnValidateCodeListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_phone_number, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three click targets route to onClick, which dispatches on the view id.
        mCaptchaBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mVoiceTip.setOnClickListener(this);
    }

    @Override
    public String getPhone() {
        return mPhoneEdit.getText().toString();
    }

    @Override
    public String getCatPha() {
        return mCaptchaEdit.getText().toString();
    }

    @Override
    public void onDestroy() {
        // After this, later presenter calls from onClick would receive null for the countdown
        // listener; the validate listener is kept.
        onCountdownListener = null;
        super.onDestroy();
    }

    @Override
    public void updateMsg(long second, int status) {
        mCodeStatus = status;
        // With 45 seconds the running state shows "45s后重发". Any other status, not just
        // STATUS_INIT, restores the text and enables the button. The null checks allow calls when
        // no view is present.
        if (mCodeStatus == STATUS_MSG_RUNNING) {
            if (mCaptchaBtn != null) {
                mCaptchaBtn.setText(String.format("%ss后重发", second));
            }
        } else {
            if (mCaptchaBtn != null) {
                //变成初始状态，并可点击
                mCaptchaBtn.setText("获取验证码");
                setBtnEnable(true);
            }
        }

    }

    public void updateVoice(long second, int status) {
        // Only the status is stored; the voice tip's appearance is not changed here.
        mVoiceStatus = status;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showShortToast(int id) {
        Toaster.showShort(getActivity(), id);
    }

    @Override
    public void showShortToast(Long seconds) {
        // For example, 30 becomes "等待30s后重新发送".
        String format = String.format("等待%ss后重新发送", seconds);
        showShortToast(format);
    }

    public void showShortToast(String message) {
        // Despite the method name, this String overload shows a long toast.
        Toaster.showLong(getActivity(), message);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_captcha_button:
                //判断此时是否是初始状态，如果不是则不重新发送短信验证码
                if (mCodeStatus == STATUS_INIT) {
                    mRegisterPresenter.sendMsgValidationCode(onCountdownListener, onValidateCodeListener);
                }
                break;
            case R.id.phone_number_button:
                // The next step is sent to the presenter regardless of either countdown status.
                mRegisterPresenter.nextStep(onValidateCodeListener);
                break;
            case R.id.register_voice_tip:
                if (mVoiceStatus == STATUS_INIT) {
                    mRegisterPresenter.sendVoiceValidationCode(onCountdownListener, onValidateCodeListener);
                } else {
                    // Outside the initial state, a tap on the voice tip goes to clickVoiceTip
                    // instead of sending another voice code.
                    mRegisterPresenter.clickVoiceTip(onValidateCodeListener);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setBtnEnable(boolean enable) {
        mCaptchaBtn.setEnabled(enable);
    }

    @Override
    public void setNextBtnEnable(boolean enable) {
        mNextBtn.setEnabled(enable);
    }

    @Override
    public void showSoftKeyboard() {
        // Both keyboard methods act through the phone field, whatever field has focus.
        ImmUtils.showSoftKeyboard(mPhoneEdit);
    }

    @Override
    public void hideSoftKeyboard() {
        ImmUtils.hideSoftKeyboard(mPhoneEdit);
    }

    /*==========================================================================
     * Inner classes, interfaces
     */

    /**
     * 验证码倒计时监听
     */
    public interface OnCountdownListener {
        void onStartVoiceCountdown();

        void onStartMsgCountdown();

        void onCancelMsgCountdown();
    }
}
