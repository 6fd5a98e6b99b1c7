/*
 * Declares the steps that open a detail editor for one base-info field, passing along that field's
 * current text as a hint. It also declares the steps that start avatar cropping, avatar capture or
 * display of the original avatar. Each step takes the listener that carries it out.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz;

public interface IResumeBaseInfoItemsBiz {

  void startNameDetail(CharSequence pNameHint, OnBaseInfoItemClickListener pItemClickListener);

  void startGenderDetail(CharSequence pGenderHint, OnBaseInfoItemClickListener pItemClickListener);

  void startBirthdayDetail(CharSequence pBirthdayHint, OnBaseInfoItemClickListener pItemClickListener);

  void startResidenceDetail(CharSequence pResidenceHint, OnBaseInfoItemClickListener pItemClickListener);

  void startPhoneDetail(CharSequence pPhoneHint, OnBaseInfoItemClickListener pItemClickListener);

  void startEmailDetail(CharSequence pEmailHint, OnBaseInfoItemClickListener pItemClickListener);

  void startCropImage(OnAvatarListener pAvatarListener);

  void startCaptureImage(OnAvatarListener pAvatarListener);

  void showOriginAvatar(OnAvatarListener avatarListener);
}
