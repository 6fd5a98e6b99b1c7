/*
 * Declares the password screen's input getters, toast, keyboard and text-enable hooks used by
 * PasswordPresenter.
 */
package com.miralor.noodles.mobile.stu.ui.user.register.view;

public interface IPasswordView {
    String getConfirmPassword();

    String getNewPassword();

    void hideSoftKeyboard();

    void showSoftKeyboard();

    void showShortToast(int id);

    void updateText(boolean enabled);
}
