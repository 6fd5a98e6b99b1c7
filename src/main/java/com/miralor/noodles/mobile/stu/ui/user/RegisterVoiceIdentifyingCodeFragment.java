/*
 * Runs the screen where the user of the registration flow asks the server for an access code in
 * "voice" mode for the phone number passed in the arguments, waits out a 121 s countdown before a
 * resend is allowed, and submits the entered code. The host must be a RegisterActivity that also
 * implements OnFragmentStartListener; its behavior value goes with every request, and fragment
 * switches go through it. mCurrentState and mMillis are shared by the click handler, the timer
 * callbacks and the saved state, so a recreated fragment rebuilds its timer from the remaining
 * time. A correct code leads on to PasswordFragment. Pending tasks are cancelled on pause, stop
 * and destroy.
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

public class RegisterVoiceIdentifyingCodeFragment extends DialogFragment implements
        View.OnClickListener {
    private static final String TAG = RegisterVoiceIdentifyingCodeFragment.class.getSimpleName();

    /**
     * STATE_COUNT_DOWN allows a code to be submitted; STATE_OVER_TIME allows a resend and rejects
     * submission. The timer runs 121000 ms and ticks every 1000 ms.
     */
    private static final int STATE_COUNT_DOWN = 1;
    private static final int STATE_OVER_TIME = 2;
    private static final long COUNTDOWN_INTERVAL = 1000;
    private static final long MILLIS_IN_FUTURE = 121000;

    private CountDownTimer mCountDownTimer;
    private SubmitIdentifyCodeTask mSubmitIdentifyCodeTask;
    /**
     * Remaining countdown time, updated on each tick and saved with the instance state. A value
     * still equal to MILLIS_IN_FUTURE tells onViewCreated that no countdown has run yet.
     */
    private long mMillis = MILLIS_IN_FUTURE;
    private String mCounterDownFormat;
    private String mCounterDownFinished;
    private String mRegisteredPhone;
    private RegisterActivity mRegisterActivity;
    private OnFragmentStartListener mFragmentStartListener;

    @InjectView(R.id.left_drawer)
    TextView iconUnlockingKey;

    @InjectView(R.id.register_message_tip)
    private TextView mVoiceTip;

    @InjectView(R.id.identify_code_input)
    private EditText mIdentifyCodeInput;

    @InjectView(R.id.register_access_captcha)
    private TextView mAccessCaptcha;

    @InjectView(R.id.prompting_message)
    private TextView mPromptingMessage;

    @InjectView(R.id.register_repeat_indicator)
    private TextView mIndicator;

    @InjectView(R.id.phone_number_button)
    private Button mNextButton;

    /**
     * Starts as over-time, so a submit before any code was requested shows the overtime toast.
     */
    private int mCurrentState = STATE_OVER_TIME;

    private ValidatePhoneTask mValidatePhoneTask;

    @Inject
    Provider<Noodles> provider;

    /**
     * The phone number is stored under "key_phone" and read back in onViewCreated.
     */
    public static Fragment newInstance(String phone) {
        RegisterVoiceIdentifyingCodeFragment fragment = new RegisterVoiceIdentifyingCodeFragment();
        Bundle sendData = new Bundle();
        sendData.putString("key_phone", phone);
        fragment.setArguments(sendData);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");

        // Both host checks must pass. The listener check comes first, so a host that lacks it
        // fails with that message even if it is a RegisterActivity.
        if (activity instanceof OnFragmentStartListener) {
            this.mFragmentStartListener = (OnFragmentStartListener) activity;
        } else {
            throw new ClassCastException("Parent activity doesn't implement OnFragmentStartListener");
        }
        if (activity instanceof RegisterActivity) {
            this.mRegisterActivity = (RegisterActivity) activity;
        } else {
            throw new ClassCastException("Parent activity should be RegisterActivity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // Only the state is restored here; the remaining millis are restored in onViewCreated,
        // where the views exist to show the countdown.
        if (savedInstanceState != null) {
            mCurrentState = savedInstanceState.getInt("currentState");
        }
        Log.d(TAG + ",onCreate,currentState", "" + mCurrentState);
        // The countdown format takes the whole seconds passed in by onTick.
        mCounterDownFormat = getString(R.string.register_counter_down);
        mCounterDownFinished = getString(R.string.register_retransmit);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_voice_register_identifying_code,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");
        if (savedInstanceState != null) {
            this.mMillis = savedInstanceState.getLong("millis");
            Log.d(TAG + ",onViewCreate,millis", "" + mMillis);
            // A changed mMillis means a code had been requested, so the waiting UI is shown again
            // and the timer is rebuilt from the remaining time. initTimer starts it only when the
            // restored state is STATE_COUNT_DOWN; when the state is over-time the timer is built
            // but not started, and its non-null value still lets the resend check in onClick pass.
            if (this.mMillis != MILLIS_IN_FUTURE) {
                mPromptingMessage.setVisibility(View.VISIBLE);
                mPromptingMessage.setText(R.string.register_receive_voice);
                mAccessCaptcha.setVisibility(View.INVISIBLE);
                mIndicator.setVisibility(View.VISIBLE);
                initTimer();
            }
        }
        if (getArguments() != null) {
            mRegisteredPhone = getArguments().getString("key_phone");
        }

        TypefaceUtils.setOcticons(iconUnlockingKey);
        mNextButton.setText(R.string.register_submit_identifying_code);
        mVoiceTip.setOnClickListener(this);
        mAccessCaptcha.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
        mIndicator.setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, ",onSaveInstanceState");
        // The state and the remaining millis are saved together. onCreate and onViewCreated read
        // them back under the same keys.
        outState.putInt("currentState", mCurrentState);
        Log.d(TAG + ",onSaveInstanceState.millis", "" + mMillis);
        outState.putLong("millis", mMillis);
    }

    /**
     * Each call builds a new timer that runs for the current mMillis rather than a fixed length,
     * so callers must set mMillis and mCurrentState before calling. The timer starts only in
     * STATE_COUNT_DOWN.
     */
    public void initTimer() {
        mCountDownTimer = new CountDownTimer(mMillis, COUNTDOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 45500 ms left shows 45. Storing the value in mMillis
                // lets a recreated fragment resume from here.
                long second = millisUntilFinished / 1000;
                mMillis = millisUntilFinished;
                mIndicator.setText(String.format(mCounterDownFormat, second));
            }

            @Override
            public void onFinish() {
                // Expiry reopens the resend path in onClick and makes later submits show the
                // overtime toast.
                mCurrentState = STATE_OVER_TIME;
                mIndicator.setText(mCounterDownFinished);
            }
        };
        if (mCurrentState == STATE_COUNT_DOWN && mCountDownTimer != null) {
            mCountDownTimer.start();
        }
    }

    @Override
    public void onPause() {
        Log.e(TAG, "onPause");
        // Called from pause, stop and destroy. Repeat calls do nothing more, because tasks that
        // are already cancelled are skipped.
        cancelValidatePhoneTask();
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.e(TAG, "onStop");
        cancelValidatePhoneTask();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        cancelValidatePhoneTask();
        // Cancelling stops further ticks from touching the views after the fragment is destroyed.
        // Clearing the field means a later resend click finds a null timer and does nothing.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_repeat_indicator:
                // A resend is allowed only after the countdown has expired. A fresh timer is built
                // with the full 121 s, even if the previous one was rebuilt after a restore.
                if (mCurrentState == STATE_OVER_TIME && mCountDownTimer != null) {
                    // The state must be set before initTimer, or the new timer would be built but
                    // not started.
                    mCurrentState = STATE_COUNT_DOWN;
                    mMillis = MILLIS_IN_FUTURE;
                    initTimer();
                    mValidatePhoneTask = new IdentifyingCodeValidatePhoneTask(
                            mRegisterActivity, mRegisteredPhone);
                    mValidatePhoneTask.execute();
                }
                break;
            // This path has no state check. It requests a code and starts the timer from the
            // current mMillis, which is the full 121 s on a fresh screen. It then hides its own
            // button, so the resend indicator takes over.
            case R.id.register_access_captcha:
                mValidatePhoneTask = new PhoneNumberValidatePhoneTask(mRegisterActivity,
                        mRegisteredPhone);
                mValidatePhoneTask.execute();
                mCurrentState = STATE_COUNT_DOWN;
                initTimer();
                mPromptingMessage.setText(R.string.register_receive_voice);
                mPromptingMessage.setVisibility(View.VISIBLE);
                mAccessCaptcha.setVisibility(View.INVISIBLE);
                mIndicator.setVisibility(View.VISIBLE);
                break;
            // The checks run in order: an empty code shows the invalid toast, an expired countdown
            // shows the overtime toast, and only a running countdown sends the code with the
            // host's current behavior.
            case R.id.phone_number_button:
                String mCaptcha = mIdentifyCodeInput.getText().toString();
                Log.d("current_state", "" + mCurrentState);
                if (TextUtils.isEmpty(mCaptcha)) {
                    ToastUtils.show(mRegisterActivity, R.string.identifying_code_invalid);
                } else if (mCurrentState == STATE_OVER_TIME) {
                    ToastUtils.show(mRegisterActivity, R.string.identifying_code_overtime);
                } else if (mCurrentState == STATE_COUNT_DOWN) {
                    mSubmitIdentifyCodeTask = new SubmitIdentifyCodeTask(mRegisterActivity,
                            mRegisteredPhone, mCaptcha, mRegisterActivity.getBehavior());
                    mSubmitIdentifyCodeTask.execute();
                }
                break;
            case R.id.register_message_tip:
                // Switches to the message-code screen for the same phone number.
                mFragmentStartListener.fragmentStart(RegisterMsgIdentifyingCodeFragment.newInstance(this.mRegisteredPhone), false);
                break;
            default:
                break;
        }
    }

    /**
     * Both overrides only delegate to the base task, so a resend gets the base task's success and
     * error handling.
     */
    private class IdentifyingCodeValidatePhoneTask extends ValidatePhoneTask {
        protected IdentifyingCodeValidatePhoneTask(RegisterActivity activity, String phone) {
            super(activity, phone, activity.getBehavior(), "voice");
        }

        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            super.onSuccess(aVoid);
        }

        @Override
        protected void onException(Exception exception) throws RuntimeException {
            super.onException(exception);
        }
    }

    private class PhoneNumberValidatePhoneTask extends ValidatePhoneTask {
        protected PhoneNumberValidatePhoneTask(RegisterActivity activity, String phone) {
            super(activity, phone, activity.getBehavior(), "voice");
        }

        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            Log.e(TAG + "Task", "onSuccess");
            // Shows the "click again" prompt if the task field was cleared or the task was
            // cancelled when the result arrived.
            if (mValidatePhoneTask == null || mValidatePhoneTask.isCancelled()) {
                mPromptingMessage.setVisibility(View.VISIBLE);
                mPromptingMessage.setText(R.string.phone_number_click_again);
            }
            super.onSuccess(aVoid);
        }

        @Override
        protected void onException(Exception exception) throws RuntimeException {
            // A network failure only shows a toast. Any other failure is shown as a
            // registration-status message, and only for the most recent request.
            if (exception instanceof ResourceAccessException) {
                ToastUtils.show(RegisterVoiceIdentifyingCodeFragment.this.getActivity(), R.string.connect_failed);
                super.onException(exception);
            } else {
                if (mValidatePhoneTask == this) {
                    mPromptingMessage.setVisibility(View.VISIBLE);
                    // A failure is reported as "registered" when the host's behavior is the
                    // register value, and as "not registered" for any other behavior. It is shown
                    // only while the fragment is attached to a RegisterActivity.
                    if (RegisterVoiceIdentifyingCodeFragment.this.getActivity() instanceof RegisterActivity) {
                        if (((RegisterActivity) RegisterVoiceIdentifyingCodeFragment.this.getActivity()).getBehavior()
                                == RegisterActivity.VALUE_BEHAVIOR_REGISTER.intValue()) {
                            mPromptingMessage.setText(R.string.phone_number_registered);
                        } else {
                            mPromptingMessage.setText(R.string.phone_number_not_registered);
                        }
                    }
                }
                super.onException(exception);
            }
        }
    }

    /**
     * Sends the entered code. The phone, code and behavior are fixed when the task is built, so
     * later edits to the input do not change a request already running.
     */
    private class SubmitIdentifyCodeTask extends UnAutheticatedProgressDialogTask<Void> {
        private String phone;
        private String captcha;
        private Integer behavior;

        protected SubmitIdentifyCodeTask(Context context, String phone,
                                         String captcha, Integer behavior) {
            super(context);
            this.phone = phone;
            this.captcha = captcha;
            this.behavior = behavior;
        }

        @Override
        public Void call() throws Exception {
            // An empty phone throws before any network call is made.
            if (TextUtils.isEmpty(this.phone)) {
                throw new NullPointerException("The phone should not be null");
            }

            // The server is called only while this fragment's current submit task is set and not
            // cancelled. A task cancelled on pause never posts the code.
            if (mSubmitIdentifyCodeTask != null && !mSubmitIdentifyCodeTask.isCancelled()) {
                Noodles noodles = RegisterVoiceIdentifyingCodeFragment.this.provider.get();
                UserOperations operations = noodles.userOperations();
                Log.d("SubmitIdentifyCode", phone + "," + behavior);
                operations.postCheckCode(phone, captcha, behavior);
            }
            return null;
        }

        @Override
        protected Void run() throws Exception {
            return null;
        }

        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            // The fragment moves on to the password step only if the submit task was not cancelled
            // in the meantime.
            if (mSubmitIdentifyCodeTask != null && !mSubmitIdentifyCodeTask.isCancelled()) {
                mFragmentStartListener.fragmentStart(PasswordFragment.newInstance(phone), false);
            }
            super.onSuccess(aVoid);
        }

        @Override
        protected void onException(Exception exception) throws RuntimeException {
            // Every failure, a network error included, ends with the incorrect-code toast after
            // the base handling.
            super.onException(exception);
            ToastUtils.show(RegisterVoiceIdentifyingCodeFragment.this.getActivity(), R.string.register_code_incorrect);
        }
    }

    /**
     * Cancels the phone-validation task and the submit task with interruption. Null or
     * already-cancelled tasks are left alone.
     */
    private void cancelValidatePhoneTask() {
        if (mValidatePhoneTask != null && !mValidatePhoneTask.isCancelled()) {
            mValidatePhoneTask.cancel(true);
        }
        if (mSubmitIdentifyCodeTask != null && !mSubmitIdentifyCodeTask.isCancelled()) {
            mSubmitIdentifyCodeTask.cancel(true);
        }
    }
}
