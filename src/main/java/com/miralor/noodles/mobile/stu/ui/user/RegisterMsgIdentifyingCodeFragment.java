/*
 * Runs the SMS code step of registration: it shows a countdown for entering a texted code, lets
 * the user request the code again once the countdown ends, and submits the entered code. The phone
 * number comes from the arguments and is saved with the remaining countdown and the state across
 * recreation. Timer callbacks, click handling and the restore logic all share currentState and
 * millis. A correct code moves on to PasswordFragment through the host's OnFragmentStartListener,
 * and the voice option hands over to RegisterVoiceIdentifyingCodeFragment. The host activity must
 * implement OnFragmentStartListener and be a RegisterActivity.
 */
package com.miralor.noodles.mobile.stu.ui.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.UserOperations;
import org.springframework.web.client.ResourceAccessException;

import roboguice.inject.InjectView;

/**
 * Listens for clicks on its own views, and onClick dispatches on the view id to resend, request,
 * submit or switch to the voice flow.
 */
public class RegisterMsgIdentifyingCodeFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = RegisterMsgIdentifyingCodeFragment.class.getSimpleName();
    @InjectView(R.id.identify_code_input)
    private EditText identifyCodeInput;
    @InjectView(R.id.register_access_captcha)
    private TextView accessCaptcha;
    @InjectView(R.id.register_repeat_indicator)
    private TextView indicator;
    @InjectView(R.id.left_drawer)
    TextView iconUnlockingKey;
    @InjectView(R.id.phone_number_button)
    private Button mNextButton;
    @InjectView(R.id.register_voice_tip)
    private TextView voiceTip;
    @InjectView(R.id.prompting_message)
    private TextView promptingMessage;

    @Inject
    Provider<Noodles> provider;

    /**
     * Held as a field so that call and onSuccess can check whether this submission was cancelled,
     * and so that the lifecycle hooks can cancel it.
     */
    private SubmitIdentifyCodeTask identifyCodeTask;

    /**
     * Format strings are loaded in onCreate and must be present before any timer ticks, because
     * onTick formats the seconds into counterDownFormat.
     */
    private String counterDownFormat;
    private String counterDownFinished;
    private String promptingMessageFormat;
    private CountDownTimer countDownTimer;
    /**
     * Full countdown length in milliseconds. A first tick with 120,999 ms left shows 120 seconds,
     * because onTick truncates by integer division.
     */
    private static final long MILLIS_IN_FUTURE = 121000;
    private static final long COUNTDOWN_INTERVAL = 1000;
    /**
     * Milliseconds left, kept current by onTick and saved in onSaveInstanceState. A value still
     * equal to MILLIS_IN_FUTURE is read on restore as "no countdown had ticked".
     */
    private long millis = MILLIS_IN_FUTURE;
    private final static int STATE_COUNT_DOWN = 1;
    private final static int STATE_OVER_TIME = 2;
    /**
     * Starts as expired, so resend and submit behave as timed out until a countdown is started.
     */
    private int currentState = STATE_OVER_TIME;
    private String registeredPhone;
    private ValidatePhoneTask validatePhoneTask;
    private OnFragmentStartListener fragmentStartListener;
    private RegisterActivity registerActivity;

    /**
     * Builds the fragment with the phone number stored under "key_phone", which onViewCreated
     * reads back into registeredPhone.
     */
    public static Fragment newInstance(String phone) {
        Fragment fragment = new RegisterMsgIdentifyingCodeFragment();
        Bundle args = new Bundle();
        args.putString("key_phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast at attach time, so fragmentStartListener is never null when the voice option
        // or a successful submission navigates.
        if (!(activity instanceof OnFragmentStartListener)) {
            throw new ClassCastException("Parent activity doesn't implement OnFragmentStartListener");
        }
        fragmentStartListener = (OnFragmentStartListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the state early so that initTimer, called later from onViewCreated, knows
        // whether it may start the timer.
        if (null != savedInstanceState) {
            currentState = savedInstanceState.getInt("currentState");
        }
        // The cast throws if the host is not a RegisterActivity, and every task below needs this
        // reference for getBehavior.
        registerActivity = (RegisterActivity) getActivity();
        Log.d(TAG + ",onCreate,currentState", "" + currentState);
        counterDownFormat = getString(R.string.register_counter_down);
        counterDownFinished = getString(R.string.register_retransmit);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("create fragment again", "");
        return inflater.inflate(R.layout.fragment_msg_register_identifying_code, container, false);
    }

    /**
     * Restores an interrupted countdown from the saved millis and phone, then reads the phone from
     * the arguments, wires the click listeners and starts the countdown in the code-entry layout.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");
        if (null != savedInstanceState) {
            millis = savedInstanceState.getLong("millis");
            // Restoring only when millis differs from the full length means a countdown was
            // running. For example, 85,000 saved ms rebuilds a timer that resumes from about 85
            // seconds.
            if (millis != MILLIS_IN_FUTURE) {
                promptingMessage.setVisibility(View.VISIBLE);
                registeredPhone = savedInstanceState.getString("registeredPhone");
                promptingMessageFormat = getString(R.string.register_prompting_message);
                promptingMessage.setText(String.format(promptingMessageFormat, registeredPhone));
                Log.d(TAG + ",onViewCreated,millis", "" + millis);
                accessCaptcha.setVisibility(View.INVISIBLE);
                indicator.setVisibility(View.VISIBLE);
                initTimer();
            }
        }
        // The argument value overrides the phone restored just above when both exist.
        if (null != getArguments()) {
            registeredPhone = getArguments().getString("key_phone");
        }
        TypefaceUtils.setOcticons(iconUnlockingKey);
        mNextButton.setText(R.string.register_submit_identifying_code);
        accessCaptcha.setOnClickListener(this);
        voiceTip.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
        indicator.setOnClickListener(this);

        // This runs on every view creation, so the countdown always starts here, including after a
        // restore that has already started a timer above. Any earlier timer is cancelled first, so
        // only one timer writes to millis and the indicator.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        currentState = STATE_COUNT_DOWN;
        initTimer();

        promptingMessageFormat = getString(R.string.register_prompting_message);
        promptingMessage.setText(String.format(promptingMessageFormat, registeredPhone));
        promptingMessage.setVisibility(View.VISIBLE);
        accessCaptcha.setVisibility(View.INVISIBLE);
        indicator.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the three values that onCreate and onViewCreated read back: the state, the remaining
     * millis and the phone.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState");
        outState.putInt("currentState", currentState);
        Log.d(TAG + "onSaveInstanceState.millis", "" + millis);
        outState.putLong("millis", millis);
        Log.d(TAG + "onSaveInstanceState.registeredPhone", "" + registeredPhone);
        outState.putString("registeredPhone", registeredPhone);
    }

    /**
     * Always replaces countDownTimer with a new timer that runs from the current millis. It starts
     * the timer only while in the countdown state, so callers must set currentState and millis
     * before calling it.
     */
    public void initTimer() {
        countDownTimer = new CountDownTimer(millis, COUNTDOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,400 ms displays as 59.
                long second = millisUntilFinished / 1000;
                millis = millisUntilFinished;
                indicator.setText(String.format(counterDownFormat, second));
            }

            @Override
            public void onFinish() {
                currentState = STATE_OVER_TIME;
                indicator.setText(counterDownFinished);
            }
        };
        // A timer built while expired is kept but not started, and the indicator resend branch
        // needs it to be non-null.
        if (currentState == STATE_COUNT_DOWN && null != countDownTimer)
            countDownTimer.start();
    }

    /**
     * Outstanding requests are cancelled on pause, on stop and on destroy. The isCancelled checks
     * make the repeated calls harmless.
     */
    @Override
    public void onPause() {
        Log.e(TAG, "onPause");
        cancelValidatePhoneTask();
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.e(TAG, "onStop");
        cancelValidatePhoneTask();
        super.onStop();
    }

    /**
     * Cancels and clears the timer so no tick touches the views after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        cancelValidatePhoneTask();
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Handles four views: the resend indicator, the first code request, the submit button and the
     * voice option.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_repeat_indicator:
                // Resending is allowed only after the countdown has expired. Clicks while it is
                // counting down do nothing.
                if (currentState == STATE_OVER_TIME) {
                    if (null != countDownTimer) {
                        currentState = STATE_COUNT_DOWN;
                        // A fresh timer is built with the full MILLIS_IN_FUTURE, even if the
                        // previous one was rebuilt from leftover millis after a restore.
                        millis = MILLIS_IN_FUTURE;
                        initTimer();
                        // Reuses validatePhoneTask, so the lifecycle cancel reaches the newest
                        // request.
                        validatePhoneTask = new IdentifyingCodeValidatePhoneTask(registerActivity, registeredPhone);
                        validatePhoneTask.execute();
                    }
                }
                break;

            // First request: sends the SMS request, starts a full countdown and swaps the request
            // link for the countdown indicator and the prompt.
            case R.id.register_access_captcha:
                validatePhoneTask = new PhoneNumberValidatePhoneTask(registerActivity, registeredPhone);
                validatePhoneTask.execute();
                currentState = STATE_COUNT_DOWN;
                millis = MILLIS_IN_FUTURE;
                initTimer();

                promptingMessageFormat = getString(R.string.register_prompting_message);
                promptingMessage.setText(String.format(promptingMessageFormat, registeredPhone));
                promptingMessage.setVisibility(View.VISIBLE);
                accessCaptcha.setVisibility(View.INVISIBLE);
                indicator.setVisibility(View.VISIBLE);
                break;

            // An empty code is rejected before the state is checked, and an expired countdown
            // blocks submission even if a code was typed.
            case R.id.phone_number_button:
                String captcha = identifyCodeInput.getText().toString();
                if (TextUtils.isEmpty(captcha)) {
                    ToastUtils.show(registerActivity, R.string.identifying_code_invalid);
                } else {
                    if (currentState == STATE_OVER_TIME) {
                        ToastUtils.show(registerActivity, R.string.identifying_code_overtime);
                    } else {
                        if (currentState == STATE_COUNT_DOWN) {
                            identifyCodeTask = new SubmitIdentifyCodeTask(registerActivity, registeredPhone, captcha, registerActivity.getBehavior());
                            identifyCodeTask.execute();
                        }
                    }
                }
                break;

            // Switches to the voice code fragment with the same phone and leaves this countdown as
            // it is.
            case R.id.register_voice_tip:
                Log.d(TAG + "registeredPhone", "" + registeredPhone);
                fragmentStartListener.fragmentStart(RegisterVoiceIdentifyingCodeFragment.newInstance(registeredPhone), false);
                break;
        }
    }

    /**
     * Cancels both the phone validation and the code submission, so neither delivers results after
     * the fragment pauses.
     */
    private void cancelValidatePhoneTask() {
        if (null != validatePhoneTask) {
            if (!validatePhoneTask.isCancelled())
                validatePhoneTask.cancel(true);
        }
        if (null != identifyCodeTask) {
            if (!identifyCodeTask.isCancelled())
                identifyCodeTask.cancel(true);
        }
    }

    /**
     * The first request, sent over the "message" channel, with its own handling of the outcome.
     */
    private class PhoneNumberValidatePhoneTask extends ValidatePhoneTask {
        protected PhoneNumberValidatePhoneTask(RegisterActivity registerActivity, String phone) {
            super(registerActivity, phone, registerActivity.getBehavior(), "message");
        }

        @Override
        protected void onSuccess(Void captcha) throws Exception {
            Log.e(TAG + "Task", "onSuccess");
            // Reads the outer field rather than this task, so a cancelled or missing current
            // request prompts the user to click again.
            if (null == validatePhoneTask || validatePhoneTask.isCancelled()) {
                promptingMessage.setVisibility(View.VISIBLE);
                promptingMessage.setText(R.string.phone_number_click_again);
            }
            super.onSuccess(captcha);
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            Log.e("------------------", "" + e.getMessage());
            // Network failures only show a connection toast. Any other failure is read as the
            // phone's registration status not matching the current behavior.
            if (e instanceof ResourceAccessException) {
                ToastUtils.show(getActivity(), R.string.connect_failed);
                super.onException(e);
            } else {
                // Sets the status text only while the prompt is hidden, so text already on screen
                // is not overwritten.
                if (promptingMessage.getVisibility() == View.INVISIBLE) {
                    promptingMessage.setVisibility(View.VISIBLE);
                    if (getActivity() instanceof RegisterActivity) {
                        if (((RegisterActivity) getActivity()).getBehavior() == RegisterActivity.VALUE_BEHAVIOR_REGISTER.intValue()) {
                            promptingMessage.setText(R.string.phone_number_registered);
                        } else {
                            promptingMessage.setText(R.string.phone_number_not_registered);
                        }
                    }
                }
                super.onException(e);
            }
        }
    }

    /**
     * Sends the phone, the typed code and the behavior value to the server. A result without an
     * exception counts as a correct code.
     */
    private class SubmitIdentifyCodeTask extends UnAutheticatedProgressDialogTask<Void> {
        private String phone;
        private String captcha;
        private Integer behavior;

        protected SubmitIdentifyCodeTask(Context context, String phone, String captcha, Integer behavior) {
            super(context);
            this.phone = phone;
            this.captcha = captcha;
            this.behavior = behavior;
        }

        /**
         * An empty phone throws before any network call. The post is skipped when the submission
         * was cancelled in the meantime.
         */
        @Override
        public Void call() throws Exception {
            if (TextUtils.isEmpty(phone)) {
                throw new NullPointerException("The phone should not be null");
            }
            // Checks the outer field, so cancelling on pause also stops a call that has not posted
            // yet.
            if (null != identifyCodeTask && !identifyCodeTask.isCancelled()) {
                UserOperations userOperations = provider.get().userOperations();
                Log.d("SubmitIdentifyCode", phone + "," + behavior);
                userOperations.postCheckCode(phone, captcha, behavior);
            }
            return null;
        }

        @Override
        protected Void run() throws Exception {
            return null;
        }

        /**
         * Navigates to the password step only if the submission is still current, so a cancelled
         * task cannot change screens.
         */
        @Override
        protected void onSuccess(Void identifyCode) throws Exception {
            if (null != identifyCodeTask && !identifyCodeTask.isCancelled()) {
                fragmentStartListener.fragmentStart(PasswordFragment.newInstance(phone), false);
            }
            super.onSuccess(identifyCode);
        }

        /**
         * Every failure, network errors included, is reported as an incorrect code.
         */
        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            ToastUtils.show(getActivity(), R.string.register_code_incorrect);
        }
    }

    /**
     * Used for resends from the countdown indicator. It keeps the base class behavior for both
     * success and failure, with no prompt changes.
     */
    private class IdentifyingCodeValidatePhoneTask extends ValidatePhoneTask {
        protected IdentifyingCodeValidatePhoneTask(RegisterActivity registerActivity, String phone) {
            super(registerActivity, phone, registerActivity.getBehavior(), "message");
        }

        @Override
        protected void onSuccess(Void captcha) throws Exception {
            super.onSuccess(captcha);
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
        }
    }
}
