/*
 * Callbacks fired when a base-info field row is chosen, each receiving that field's current text
 * as a hint.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz;

public interface OnBaseInfoItemClickListener
{
  void onNameClick(CharSequence pNameHint);
  void onGenderClick(CharSequence pGenderHint);
  void onBirthdayClick(CharSequence pBirthdayHint);
  void onResidenceClick(CharSequence pResidenceHint);
  void onPhoneClick(CharSequence pPhoneHint);
  void onEmailClick(CharSequence pEmailHint);
}
