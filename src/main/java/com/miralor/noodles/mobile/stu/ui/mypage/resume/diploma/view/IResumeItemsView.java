/*
 * Operations the diploma edit form offers its presenters: reading the typed name and current
 * diploma, showing a diploma, and toggling the delete button, save item, toasts and keyboard.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.view;

import com.miralor.noodles.data.api.Diploma;

public interface IResumeItemsView {

    public CharSequence getDiplomaName();

    void showDeleteButton();

    public void hideDeleteButton();

    public void showSaveMenuItem();

    public void showDiploma(Diploma pDiploma);

    public Diploma getDiploma();

    public void showShortToast(int pResInt);

    public void hideSoftKeyboard();

    public void showSoftKeyboard();
}
