package com.miralor.noodles.mobile.stu.ui.mypage.resume.info.view;

import android.view.View;

import com.miralor.noodles.data.api.City;

import java.util.List;

/**
 * Detail page contract driven by the base info master presenter; each add method replaces the page
 * content with one editor for a single field.
 */
public interface IResumeBaseInfoDetailView {

    /**
     * Add basic info name detail.
     */
    public void addNameView(String name);

    /**
     * Add basic info gender detail.
     *
     * @param pGender gender.
     */
    public void addGenderView(String pGender);

    /**
     * Add basic info birthday detail.
     *
     * @param pBirthday birthday.
     */
    public void addBirthdayView(String pBirthday);

    /**
     * Add residence detail page.
     */
    public void addResidenceDetail(City city, List<City> pCities);

    /**
     * Add phone detail page.
     */
    public void addPhoneDetail(String pPhone);

    /**
     * Add email page.
     *
     * @param pEmail Email.
     */
    public void addEmailDetail(String pEmail);

    /**
     * Show save menu item.
     */
    public void showSaveMenuItem();

    /**
     * Show soft keyboard.
     *
     * @param pCurrentFocus Current focus view.
     */
    public void showSoftKeyboard(View pCurrentFocus);

    /**
     * Hide soft keyboard.
     */
    public void hideSoftKeyboard();

    /**
     * Cancel dialog.
     */
    public void cancelDialog();

    /**
     * Show birthday dialog.
     */
    public void showBirthdayDialog();

    /**
     * Show short toast.
     *
     * @param id String id.
     */
    public void showShortToast(int id);

}
