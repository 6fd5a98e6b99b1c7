/*
 * Second step of the flow: collects a new password and its confirmation, and hands the completion
 * click to a PasswordPresenter together with the host activity as listener. The host must
 * implement OnValidateCodeListener, and it calls updateText to choose the button label for
 * register or reset. It also reads getNewPassword when returning the result.
 */
package com.miralor.noodles.mobile.stu.ui.user.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.github.kevinsawicki.wishlist.Toaster;
import com.miralor.noodles.mobile.library.ui.ApplicationFragment;
import com.miralor.noodles.mobile.library.util.ImmUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.user.register.biz.OnValidateCodeListener;
import com.miralor.noodles.mobile.stu.ui.user.register.presenter.PasswordPresenter;
import com.miralor.noodles.mobile.stu.ui.user.register.view.IPasswordView;

import roboguice.inject.InjectView;

public class RegisterPasswordFragment extends ApplicationFragment implements
        IPasswordView, View.OnClickListener {


    @InjectView(R.id.password_complete_button)
    private Button mCompleteButton;
    @InjectView(R.id.password_new_edit)
    private EditText mNewPassword;
    @InjectView(R.id.password_confirm_edit)
    private EditText mConfirmPassword;

    /**
     * Built when the fragment is constructed, with this fragment as the view it reads passwords
     * from and sends toasts to.
     */
    private PasswordPresenter mPasswordPresenter = new PasswordPresenter(this);

    private OnValidateCodeListener onValidateCodeListener;

    public static RegisterPasswordFragment newInstance() {
        return new RegisterPasswordFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Failing on attach makes a wrong host show up at once rather than when the button is
            // pressed.
            onValidateCodeListener = (OnValidateCodeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("The activity must implement OnValidateCodeListener");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The click listener is set here because the injected button is only available once the
        // view exists.
        mCompleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.password_complete_button:
                // The presenter receives the listener so the finished password can reach the
                // activity's onRegisterRequest.
                mPasswordPresenter.clickCompletion(onValidateCodeListener);
                break;
        }
    }

    @Override
    public String getNewPassword() {
        return mNewPassword.getText().toString();
    }

    @Override
    public String getConfirmPassword() {
        return mConfirmPassword.getText().toString();
    }

    @Override
    public void showShortToast(int id) {
        Toaster.showShort(getActivity(), id);
    }

    /**
     * The null checks skip the label change if the view has not been created yet, rather than
     * crashing.
     */
    @Override
    public void updateText(boolean isRegistered) {
        if (isRegistered) {
            if (null != mCompleteButton) {
                mCompleteButton.setText(R.string.register_password_complete_button_text);
            }
        } else {
            if (null != mCompleteButton) {
                mCompleteButton.setText(R.string.confirm_update);
            }
        }
    }

    @Override
    public void showSoftKeyboard() {
        // Focuses keyboard handling on the new-password field, the first one the user fills in.
        ImmUtils.showSoftKeyboard(mNewPassword);
    }

    @Override
    public void hideSoftKeyboard() {
        ImmUtils.hideSoftKeyboard(mNewPassword);
    }

}
