/*
 * Password change form. The confirm button reads the three inputs, rejects any empty field or a
 * new password that differs from its confirmation with a toast, and otherwise runs
 * UpdatePasswordTask. The task posts the three values as a JSON object through
 * UpdatePasswordOperations and shows a toast for success or failure. The values reach the task
 * through fields that the click handler fills just before execute.
 */
package com.miralor.noodles.mobile.stu.ui.settings;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.miralor.noodles.mobile.library.core.ProgressDialogTask;
import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;

import org.springframework.social.noodles.api.UpdatePasswordOperations;

import roboguice.inject.InjectView;

/**
 * 修改密码
 */
public class UpdatePasswordFragment extends DialogFragment{


    @InjectView(R.id.input_old_password) EditText inputOldPassword;
    @InjectView(R.id.input_new_password) EditText inputNewPassword;
    @InjectView(R.id.input_confirm_password) EditText inputConfirmPassword;
    @InjectView(R.id.confirm_password) Button confirmPassword;
    /**
     * Shared between the click handler and the inner task; written on each tap and read when the
     * task builds its request.
     */
    private String oldPasswordText;
    private String newPasswordText;
    private String confirmPasswordText;

    public UpdatePasswordFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        confirmPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are taken as typed, without trimming, so a field holding only spaces
                // counts as filled.
                oldPasswordText = inputOldPassword.getText().toString();
                newPasswordText = inputNewPassword.getText().toString();
                confirmPasswordText = inputConfirmPassword.getText().toString();
                //三项均不为空
                if (!("".equals(oldPasswordText))&&!("".equals(newPasswordText))&&!("".equals(confirmPasswordText)))
                {
                    //新密码不一致
                    if (!(newPasswordText.equals(confirmPasswordText))) {
                        // Example: new "abc" with confirm "abd" shows this toast and sends
                        // nothing; "abc" in both sends the request.
                        ToastUtils.show(getActivity(), R.string.update_password_not_equals_toast);
                    }else {
                        //全部合格

                    new UpdatePasswordTask(getActivity()).execute();

                    }
                } else {
                    // Reached when any of the three fields is empty.
                    ToastUtils.show(getActivity(),R.string.update_password_null_toast);
                }


            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.update_password_title);
    }

    /**
     * An inner, non-static class, so it reads the password fields and getActivity of the enclosing
     * fragment.
     */
    class UpdatePasswordTask extends ProgressDialogTask<Void> {

        protected UpdatePasswordTask(Context context) {
            super(context);
        }

        /**
         * Builds the request body with the keys originalPassword, password and confirmPassword,
         * then sends it through the UpdatePasswordOperations that the task's get supplies.
         */
        @Override
        protected Void run(Account account) throws Exception {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("originalPassword", oldPasswordText);
            jsonObject.addProperty("password", newPasswordText);
            jsonObject.addProperty("confirmPassword", confirmPasswordText);
            UpdatePasswordOperations updatePasswordOperations = get(UpdatePasswordOperations.class);
            updatePasswordOperations.postPassword(jsonObject);
            return null;

        }

        /**
         * The base handling runs first, then the success toast is shown on the fragment's
         * activity.
         */
        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            super.onSuccess(aVoid);
                ToastUtils.show(getActivity(), R.string.update_password_success_toast);
        }

        /**
         * Every exception gets the same generic failure toast after the base class has handled it.
         */
        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            ToastUtils.show(getActivity(), R.string.update_password_failed_toast);
        }
    }
}
