/*
 * Declares the two callbacks this view must supply: going back with a notification, and showing a
 * text message.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.otherskills.view;

public interface IOthersView {
    void backAndNotify();

    void showToast(String msg);
}
