/*
 * Checks the new and confirmation passwords read from IPasswordView. Only when both pass does it
 * hand the new password to PasswordBiz, together with the caller's listener. A failed check shows
 * exactly one toast and stops there, so the biz layer is never reached with input that failed
 * these checks.
 */
package com.miralor.noodles.mobile.stu.ui.user.register.presenter;

import android.text.TextUtils;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.user.register.biz.IPasswordBiz;
import com.miralor.noodles.mobile.stu.ui.user.register.biz.OnValidateCodeListener;
import com.miralor.noodles.mobile.stu.ui.user.register.biz.PasswordBiz;
import com.miralor.noodles.mobile.stu.ui.user.register.view.IPasswordView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordPresenter {
    private IPasswordBiz passwordBiz;
    private IPasswordView passwordView;

    public PasswordPresenter(IPasswordView registerActivity) {
        this.passwordView = registerActivity;
        this.passwordBiz = new PasswordBiz();
    }

    /**
     * The result of the biz call reaches the caller only through the listener. Nothing happens
     * beyond the toast when validation fails.
     */
    public void clickCompletion(OnValidateCodeListener listener) {
        String newPassWord = this.passwordView.getNewPassword();
        String confirmPassWord = this.passwordView.getConfirmPassword();
        if (validatePassword(newPassWord, confirmPassWord)) {
            this.passwordBiz.passwordCompleted(newPassWord, listener);
            return;
        }
    }

    /**
     * The checks run in a fixed order: empty new, empty confirm, length of both, equality, then
     * characters. For example, "abc12" fails on length, "abc123" against "abc124" fails on
     * equality, and "abc_123" entered twice fails on format.
     */
    private boolean validatePassword(String newPassWord, String confirmPassWord) {
        boolean isNext = false;
        if (TextUtils.isEmpty(newPassWord)) {
            this.passwordView.showShortToast(R.string.input_confirm_new_password);
        } else if (TextUtils.isEmpty(confirmPassWord)) {
            this.passwordView.showShortToast(R.string.input_confirm_password);
        } else if (checkPassword(confirmPassWord) && checkPassword(newPassWord)) {
            if (!newPassWord.equals(confirmPassWord)) {
                this.passwordView.showShortToast(R.string.password_fragment_psw_hint);
            } else if (checkPasswords(newPassWord) && checkPasswords(confirmPassWord)) {
                isNext = true;
            } else {
                this.passwordView.showShortToast(R.string.register_password_format_hint);
            }
        } else {
            this.passwordView.showShortToast(R.string.register_password_length_hint);
        }
        return isNext;
    }

    private boolean checkPassword(String passWord) {
        // The bounds are inclusive, so a 6-character or a 20-character password passes and a
        // 21-character one does not.
        return passWord.length() >= 6 && passWord.length() <= 20;
    }

    private boolean checkPasswords(String newPassWord) {
        // "^[0-9a-zA-Z]+$" accepts only ASCII letters and digits. Any space, underscore or symbol
        // fails the whole string.
        Pattern pattern = Pattern.compile("^[0-9a-zA-Z]+$");
        Matcher matcher = pattern.matcher(newPassWord);
        return matcher.matches();
    }
}
