/*
 * First step of the sign-up and password-recovery flow: it reads a phone number, checks its format
 * locally, then asks the server about it through a ValidatePhoneTask built with the host's
 * behavior value. On success the host, reached as an OnFragmentStartListener, is told to show
 * RegisterMsgIdentifyingCodeFragment for that number. On failure a network error gives a
 * connection toast. Any other error reveals a label saying the number is already registered or not
 * registered, depending on whether the host is in sign-up or recovery mode. The lifecycle
 * overrides only write log lines.
 */
package com.miralor.noodles.mobile.stu.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.library.ui.OnFragmentStartListener;
import com.miralor.noodles.mobile.library.util.RegUtils;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.library.util.TypefaceUtils;
import com.miralor.noodles.mobile.stu.R;

import org.springframework.web.client.ResourceAccessException;

import roboguice.inject.InjectView;

/**
 *  Activity的第一个Fragment，填写手机号，获取验证码
 *
 */
public class PhoneNumberFragment extends DialogFragment implements View.OnClickListener {
    public static final String USER_REGISTER = "user_register";

    private RegisterActivity registerActivity;

    private static final String TAG = PhoneNumberFragment.class.getSimpleName();

    @InjectView(R.id.register_phone_registered)
    private TextView phoneRegistered;

    @InjectView(R.id.phone_number_edit)
    private EditText mPhoneNumberEdit;
    @InjectView(R.id.phone_number_button)
    private Button mNextButton;
    @InjectView(R.id.left_drawer)
    private TextView leftDrawer;


    /**
     * Set in onAttach and used to move on to the code-entry step.
     */
    private OnFragmentStartListener  fragmentStartListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosts that cannot start the next fragment are rejected at attach time.
        if(!(activity instanceof OnFragmentStartListener)){
            throw new ClassCastException("Parent activity doesn't implement OnFragmentStartListener");
        }else{
            fragmentStartListener = (OnFragmentStartListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_phone_number, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNextButton.setOnClickListener(this);
        TypefaceUtils.setOcticons(leftDrawer);
        // Cached so the click handler can hand the host to the validation task.
        registerActivity = (RegisterActivity) getActivity();
    }

    @Override
    public void onPause() {
        Log.e(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.e(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.phone_number_button) {
            String phone = mPhoneNumberEdit.getText().toString();
            Log.d("PhoneNumberFragment",""+phone);
            // An empty string and a number that RegUtils.isMobileNO rejects both end in the same
            // hint toast, and no request is sent.
            if (!TextUtils.isEmpty(phone) && RegUtils.isMobileNO(phone)) {
                PhoneNumberValidatePhoneTask phoneNumberValidatePhoneTask = new PhoneNumberValidatePhoneTask(registerActivity,phone);
                phoneNumberValidatePhoneTask.execute();
            }else{
                ToastUtils.show(getActivity(),getString(R.string.phone_number_edit_hint));
            }
        }
    }

    private class PhoneNumberValidatePhoneTask extends ValidatePhoneTask{

        protected PhoneNumberValidatePhoneTask(RegisterActivity activity, String phone) {
            // Passes the host's current behavior value along with the number; the last argument is
            // passed as given.
            super(activity, phone, activity.getBehavior(),"message");
        }

        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            Log.e(TAG+"Task", "onSuccess");
            // Moves to the verification-code step for the same number before the base success
            // handling runs.
            fragmentStartListener.fragmentStart(RegisterMsgIdentifyingCodeFragment.newInstance(phone),false);
            super.onSuccess(aVoid);
        }

        @Override
        protected void onException(Exception e)
                throws RuntimeException {
            Log.e("------------------", String.valueOf(e.getMessage()));

            // A ResourceAccessException counts as a connection failure and leaves the registration
            // label untouched.
            if(e instanceof ResourceAccessException){
                ToastUtils.show(getActivity(), R.string.connect_failed);
                super.onException(e);
            }else{
            // The label is filled in only while it is still invisible, so repeated failures do not
            // rewrite it.
            if(phoneRegistered.getVisibility() == View.INVISIBLE){
                phoneRegistered.setVisibility(View.VISIBLE);
                if(getActivity() instanceof  RegisterActivity){
                    // In sign-up mode the label says the number is already registered; in recovery
                    // mode it says the number is not registered.
                    if(((RegisterActivity) getActivity()).getBehavior() == RegisterActivity.VALUE_BEHAVIOR_REGISTER)
                        phoneRegistered.setText(R.string.phone_number_registered);
                    else{
                        phoneRegistered.setText(R.string.phone_number_not_registered);
                    }
                }
            }
                super.onException(e);
            }
        }

    }


}
