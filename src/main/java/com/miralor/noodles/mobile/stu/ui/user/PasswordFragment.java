/*
 * Collects and confirms a new password as the last step of either sign-up or password recovery,
 * for the phone number passed in through its arguments. A click on the complete button trims both
 * inputs, checks that they are non-empty, 6 to 20 characters long and equal, and shows a toast for
 * the first rule that fails. The host RegisterActivity decides which request runs: a RegisterTask
 * posts a sign-up and a ForgetPasswordTask posts a password reset, both through the injected
 * Noodles provider. On success either task logs an analytics event and finishes the activity; the
 * sign-up path first opens the login screen with the new credentials.
 */
package com.miralor.noodles.mobile.stu.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.miralor.noodles.mobile.library.core.UnAutheticatedProgressDialogTask;
import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.UserOperations;

import roboguice.inject.InjectView;

/**
 * 输入密码界面(注册)/(忘记密码)
 *
 */
public class PasswordFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Supplies the API client that both tasks use to post their requests.
     */
    @Inject Provider<Noodles> provider;

    private RegisterActivity registerActivity;

    private String registerPhone;

    public static final String USER_PASSWORD = "user.password";


    @InjectView(R.id.password_new_edit)
    private EditText mNewPassword;

    @InjectView(R.id.password_confirm_edit)
    private EditText mConfirmPassword;

    @InjectView(R.id.password_complete_button)
    private Button mCompleteButton;

    /**
     * Stores the phone number under RegisterActivity.KEY_PHONE; onViewCreated reads it back into
     * registerPhone.
     */
    public static Fragment newInstance(String phone){
        PasswordFragment f = new PasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString(RegisterActivity.KEY_PHONE,phone);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host is rejected at attach time, since the click handler and toasts rely on
        // RegisterActivity and its isRegistered check.
        if(!(activity instanceof RegisterActivity)){
            throw new ClassCastException("RegisterActivity should be parent activity of passwordFragment");
        }else{
            registerActivity = (RegisterActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_password,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments registerPhone stays null, and that null is what either task would
        // send.
        if(getArguments()!=null){
            registerPhone = getArguments().getString(RegisterActivity.KEY_PHONE);
        }
        mCompleteButton.setOnClickListener(this);
        mCompleteButton.setText(R.string.register_password_confirm);
    }

    @Override
    public void onClick(View v) {
        String newPassword = mNewPassword.getText().toString().trim();
        String confirmPassword = mConfirmPassword.getText().toString().trim();
        // Checks run in this order: empty fields, then length, then equality. Each failure shows
        // its own toast and sends nothing.
        if (!TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword)) {

            // Both values must pass, so for example a 5-character password fails here even when
            // the two fields match.
            if(checkPassword(confirmPassword) && checkPassword(newPassword)){
                if(!newPassword.equals(confirmPassword)){
                    ToastUtils.show(registerActivity, getString(R.string.password_fragment_psw_hint));
                }else{
                    // isRegistered is true when the activity was opened for sign-up, so it picks
                    // the sign-up task; otherwise the reset task runs.
                    if(registerActivity.isRegistered()){
                        registerTask = new RegisterTask(newPassword,registerActivity);
                        registerTask.execute();
                    }else{
                        passwordTask = new ForgetPasswordTask(newPassword, registerActivity);
                        passwordTask.execute();
                    }
                }
            }else{
                ToastUtils.show(registerActivity, getString(R.string.register_password_length_hint));
            }
        } else {
            ToastUtils.show(registerActivity, getString(R.string.input_confirm_new_password));
        }
    }
    /**
     * The range is inclusive: 6 and 20 characters pass, and 5 or 21 fail. The caller has already
     * trimmed surrounding spaces.
     */
    private boolean checkPassword(String password){
        if(password.length()>=6 && password.length()<=20)
            return true;
        else
            return false;
    }

    /**
     * Kept so that onStop can cancel a reset request started from this fragment.
     */
    private ForgetPasswordTask passwordTask;
    private class ForgetPasswordTask extends UnAutheticatedProgressDialogTask<Void>  {

        private String password;

        protected ForgetPasswordTask(String password, Context context) {
            super(context);
            this.password = password;
        }

        @Override
        public Void call() throws Exception {
            // The reset request is sent here with the phone number from the arguments and the new
            // password.
            provider.get().userOperations().postForgetPassword(registerPhone, password);
            return null;
        }

        @Override
        protected Void run() throws Exception {
            return null;
        }

        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            super.onSuccess(aVoid);
            // Records the successful reset under the same event name that the sign-up path uses,
            // with a different map key.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("findPWSuccess","设置密码成功");
            MobclickAgent.onEvent(getActivity(), "NAE_Register", map);
            // Ends the whole recovery flow instead of going back to an earlier step.
            getActivity().finish();
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            // Shows the exception's message to the user after the base class has handled the
            // failure.
            ToastUtils.show(registerActivity, e.getMessage());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A reset task is cancelled only if one was started.
        if(passwordTask!=null)
            passwordTask.cancel(false);
    }

    /**
     * Holds the last sign-up task started by onClick.
     */
    private RegisterTask registerTask;

    private class RegisterTask extends UnAutheticatedProgressDialogTask<Void> {

        private String password;
        protected RegisterTask(String password, Context context) {
            super(context);
            this.password = password;
        }

        @Override
        public Void call() throws Exception {
            UserOperations userOperations = provider.get().userOperations();
            // Posts the sign-up with the phone number and password; the third argument is passed
            // as null.
            userOperations.postRegister(registerPhone,password,null);
            return null;
        }

        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            super.onSuccess(aVoid);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("regSuccess","注册成功");
            MobclickAgent.onEvent(getActivity(), "NAE_Register", map);

            // The intent is limited to this app's package and carries the phone number and new
            // password as username and password extras for the login action.
            Intent intent = new Intent("com.miralor.noodles.mobile.LOGIN");
            intent.setPackage(getActivity().getPackageName());
            intent.putExtra("authtokenType", "com.miralor.noodles");
            intent.putExtra("username", registerPhone);
            intent.putExtra("password", password);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);  //clear the activitys which are over the LoginActivity
            startActivity(intent);
            getActivity().finish(); // 注册完成, 当前注册Activity销毁
        }

        @Override
        protected Void run() throws Exception {
            return null;
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            ToastUtils.show(registerActivity,e.getMessage());
        }
    }

}
