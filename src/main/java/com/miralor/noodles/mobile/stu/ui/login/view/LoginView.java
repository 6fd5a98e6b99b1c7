/*
 * Declares what a login screen must offer: toasts, phone and password input and their errors, the
 * keyboard, a meteor effect, links to forgotten-password and registration screens, and callbacks
 * for classic and WX login with an AccessGrant.
 */
package com.miralor.noodles.mobile.stu.ui.login.view;

import com.miralor.noodles.data.api.core.AccessGrant;

public interface LoginView {
    public void showToast(String message);
    public void showToast(int rid);
    public void showMeteor();
    public void initViews();
    public void showPhoneError(int resId);
    public void showPasswordError(int resId);
    public CharSequence getPhone();
    public CharSequence getPassword();
    public void hideSoftKeyboard();
    public void setPhone(String phone);
    public void startForgetPasswordActivity();
    public void startRegisterActivity();
    public void loginSuccessByClassic(AccessGrant accessGrant);
    public void loginSuccessByWX(AccessGrant accessGrant);
}
