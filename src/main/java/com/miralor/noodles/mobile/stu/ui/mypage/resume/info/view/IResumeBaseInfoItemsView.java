package com.miralor.noodles.mobile.stu.ui.mypage.resume.info.view;

/**
 * Items page contract; the update methods set the displayed value of one row, and the hint getters
 * give the text shown when a row has no value.
 */
public interface IResumeBaseInfoItemsView {

    /**
     * Update view items.
     *
     * @param name     Name.
     * @param gender   User gender.
     * @param birthday User birthday.
     * @param email    User email.
     */
    public void updateItems(String avatar, CharSequence phone, CharSequence name, CharSequence gender,
                            CharSequence birthday, CharSequence residence, CharSequence email,
                            CharSequence specialities);

    /**
     * Update name item.
     *
     * @param pName name.
     */
    public void updateNameItem(CharSequence pName);

    /**
     * Update gender item.
     */
    public void updateGenderItem(CharSequence pGender);

    /**
     * Update birthday item.
     *
     * @param pBirthday birthday.
     */
    public void updateBirthdayItem(CharSequence pBirthday);

    /**
     * Update residence item.
     */
    public void updateResidenceItem(CharSequence pResidence);

    /**
     * Update phone item
     */
    public void updatePhoneItem(CharSequence pPhone);

    /**
     * Update email item.
     *
     * @param pEmail E-mail.
     */
    public void updateEmailItem(CharSequence pEmail);

    /**
     * Show avatar dialog.
     */
    public void showAvatarDialog();

    /**
     * Show save item menu item.
     */
    public void showSaveMenuItem();

    /**
     * Cancel dialog.
     */
    public void cancelDialog();

    /**
     * Show short toast.
     *
     * @param msg Message.
     */
    public void showToast(String msg);

    /**
     * Get name hint.
     *
     * @return Name hint.
     */
    public CharSequence getNameHint();

    /**
     * Get gender hint.
     *
     * @return Gender hint.
     */
    public CharSequence getGenderHint();

    /**
     * Get birthday hint.
     *
     * @return Birthday hint.
     */
    public CharSequence getBirthdayHint();

    public CharSequence getResidenceHint();

    public CharSequence getPhoneHint();

    /**
     * Get email hint.
     *
     * @return Email hint.
     */
    public CharSequence getEmailHint();

    /**
     * The argument is a file path to the avatar image, as passed by the presenter's updateAvatar.
     */
    public void updateAvatarItem(String output);

}
