/*
 * Checks the login form's phone and password fields. Each check shows an error on the view for the
 * first test that fails and returns whether the field passed.
 */
package com.miralor.noodles.mobile.stu.ui.login.internal;

import android.text.TextUtils;

import com.miralor.noodles.mobile.library.util.RegUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.login.view.LoginView;

public class Validator {
    private Validator(){}

    public static boolean isPhone(LoginView loginView) {
        boolean isCorrect;
        if (TextUtils.isEmpty(loginView.getPhone())) {
            isCorrect = false;
            loginView.showPhoneError(R.string.resume_msg_empty_phone);
        } else if (!RegUtils.isMobileNO(loginView.getPhone().toString())) {
            isCorrect = false;
            loginView.showPhoneError(R.string.resume_msg_incorrect_phone);
        } else {
            isCorrect = true;
        }
        return isCorrect;
    }

    public static boolean isPassword(LoginView loginView) {
        boolean isCorrect;
        if (TextUtils.isEmpty(loginView.getPassword())) {
            loginView.showPasswordError(R.string.update_password_null_toast);
            isCorrect = false;
        } else {
            isCorrect = true;
        }
        return isCorrect;
    }
}
