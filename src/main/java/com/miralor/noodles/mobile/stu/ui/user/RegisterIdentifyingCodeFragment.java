/*
 * Handles the verification-code step of registration. It shows the phone number supplied by the
 * hosting RegisterActivity and runs a 61-second countdown, during which the entered code can be
 * submitted on a background task that posts phone, code and behavior to the user operations
 * service. When the countdown ends, tapping the indicator restarts it and asks the activity to
 * resend the code. currentState is shared by the timer callbacks and the click handler, and it
 * decides which of these actions is allowed. A successful check hands a PasswordFragment to the
 * host through OnFragmentStartListener.
 */
package com.miralor.noodles.mobile.stu.ui.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.miralor.noodles.mobile.library.core.UnAutheticatedProgressDialogTask;
import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.library.ui.OnFragmentStartListener;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.library.util.TypefaceUtils;
import com.miralor.noodles.mobile.stu.R;

import java.util.HashMap;
import java.util.Map;

import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.UserOperations;

import roboguice.inject.InjectView;

public class RegisterIdentifyingCodeFragment extends DialogFragment implements View.OnClickListener
        , RegisterActivity.OnValidatePhoneListener {

    private static final String TAG = RegisterIdentifyingCodeFragment.class.getSimpleName();
    @InjectView(R.id.left_drawer)
    TextView iconUnlockingKey;
    @InjectView(R.id.register_repeat_indicator)
    private TextView indicator;
    @InjectView(R.id.prompting_message)
    private TextView promptingMessage;
    @InjectView(R.id.identify_code_input)
    private EditText identifyCodeInput;
    @InjectView(R.id.phone_number_button)
    private Button mNextButton;
    private String promptingMessageFormat;
    private String counterDownFormat;
    private String counterDownFinished;
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in milliseconds; onTick divides the remaining time by 1000, so a first tick
     * at, say, 60999 ms reads as 60.
     */
    private static final long MILLIS_IN_FUTURE = 61 * 1000;
    private static final long COUNTDOWN_INTERVAL = 1 * 1000;
    private String registeredPhone;
    private OnFragmentStartListener fragmentStartListener;

    private static final int STATE_COUNT_DOWN = 1;
    private static final int STATE_OVER_TIME = 2;
    /**
     * Starts in the count-down state so onActivityCreated launches the first timer run without any
     * click.
     */
    private int currentState = STATE_COUNT_DOWN;

    @Inject
    Provider<Noodles> provider;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Make sure that the hosting activity has implemented the interface
        if (activity instanceof OnFragmentStartListener) {
            fragmentStartListener = (OnFragmentStartListener) activity;
        } else {
            throw new ClassCastException("Parent activity doesn't implement OnFragmentStartListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        counterDownFormat = getString(R.string.register_counter_down);
        promptingMessageFormat = getString(R.string.register_prompting_message);
        counterDownFinished = getString(R.string.register_retransmit);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_identifying_code, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TypefaceUtils.setOcticons(iconUnlockingKey);

        // Only a RegisterActivity host supplies the phone and receives resend results; with any
        // other host registeredPhone stays null and SubmitIdentifyCodeTask.call rejects the
        // submission.
        if (getActivity() instanceof RegisterActivity) {
            ((RegisterActivity) getActivity()).setOnValidatePhoneListener(this);
            registeredPhone = ((RegisterActivity) getActivity()).getPhone();
            promptingMessage.setText(String.format(promptingMessageFormat, registeredPhone));
        }
        mNextButton.setText(R.string.register_submit_identifying_code);
        mNextButton.setOnClickListener(this);
        indicator.setOnClickListener(this);
        // The timer is only built here; it is started in onActivityCreated or by a resend click.
        countDownTimer = new CountDownTimer(MILLIS_IN_FUTURE, COUNTDOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 45999 ms remaining displays as 45.
                long second = millisUntilFinished / 1000;
                indicator.setText(String.format(counterDownFormat, second));
            }

            @Override
            public void onFinish() {
                // Ending the countdown blocks submission and enables the resend tap.
                currentState = STATE_OVER_TIME;
                indicator.setText(counterDownFinished);
            }
        };
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The null check covers a timer already cleared by onDestroy.
        if (currentState == STATE_COUNT_DOWN && countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_repeat_indicator:
                // Taps while the countdown is still running are ignored. The state is switched
                // back before the resend so a second tap cannot trigger another request.
                if (currentState == STATE_OVER_TIME && countDownTimer != null) {
                    currentState = STATE_COUNT_DOWN;
                    countDownTimer.start();
                    if (getActivity() instanceof RegisterActivity) {
                        ((RegisterActivity) getActivity()).launchValidatePhoneTask(registeredPhone);
                    }
                }
                break;
            case R.id.phone_number_button:
                // The empty check runs first, so empty input shows the invalid-code toast even
                // after the countdown has ended.
                if (TextUtils.isEmpty(identifyCodeInput.getText().toString())) {
                    ToastUtils.show(getActivity(), R.string.identifying_code_invalid);
                    return;
                }

                if (currentState == STATE_OVER_TIME) {
                    ToastUtils.show(getActivity(), R.string.identifying_code_overtime);
                    return;
                }

                if (currentState == STATE_COUNT_DOWN) {
                    new SubmitIdentifyCodeTask(getActivity()).execute();
                }
                break;
        }
    }

    @Override
    public void onSuccess(Void aVoid) {
        Log.i(TAG, "重新获取验证码成功");
    }

    @Override
    public void onException(Exception e) {
        Log.i(TAG, String.valueOf(e.getMessage()));
    }

    private class SubmitIdentifyCodeTask extends
            UnAutheticatedProgressDialogTask<Void> {
        protected SubmitIdentifyCodeTask(Context context) {
            super(context);
        }

        @Override
        public Void call() throws Exception {
            // An empty or null phone stops the request here: the exception is thrown before the
            // request is built or posted.
            if (TextUtils.isEmpty(registeredPhone)) {
                throw new NullPointerException("The phone should not be null");
            }
            // Request body keys are phone, code and, only for a RegisterActivity host, behavior.
            Map<String, Object> requests = new HashMap<String, Object>();
            requests.put("phone", registeredPhone);
            requests.put("code", identifyCodeInput.getText().toString());
            // The code is read from the input when the task runs, not when the button was tapped.
            if (RegisterIdentifyingCodeFragment.this.getActivity() instanceof RegisterActivity) {
                requests.put("behavior", ((RegisterActivity) RegisterIdentifyingCodeFragment.this.getActivity()).getBehavior());
            }
            // A fresh Noodles instance is obtained from the injected provider on each call; an
            // error from postCheckCode propagates out of call.
            UserOperations operations = provider.get().userOperations();
            operations.postCheckCode(requests);
            return null;
        }

        @Override
        protected Void run() throws Exception {
            return null;
        }

        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            super.onSuccess(aVoid);
            // A successful check moves registration on to the password step through the host
            // activity.
            PasswordFragment fragment = new PasswordFragment();
            fragmentStartListener.fragmentStart(fragment);
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            // Every failure reported here shows the same incorrect-code toast, whatever its cause.
            ToastUtils.show(RegisterIdentifyingCodeFragment.this.getActivity(), R.string.register_code_incorrect);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks that would otherwise update the indicator after
        // destruction; nulling the field makes the later null checks in onActivityCreated and
        // onClick skip the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
