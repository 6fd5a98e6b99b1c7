/*
 * Declares the registration screen's phone and code getters, toasts, keyboard control, button
 * enabling and countdown display hooks used by RegisterPresenter.
 */
package com.miralor.noodles.mobile.stu.ui.user.register.view;

public interface IRegisterView {
    String getPhone();

    String getCatPha();

    void showShortToast(int id);

    void showShortToast(Long text);

    void hideSoftKeyboard();

    void showSoftKeyboard();

    void setBtnEnable(boolean enable);

    void updateMsg(long millisecond, int time);

    void setNextBtnEnable(boolean enable);
}
