/*
 * Stateless pass-through: each method calls exactly one matching callback on the listener it is
 * given and passes any hint unchanged. What actually happens for a field or avatar action is
 * therefore decided entirely by that listener. None of these methods checks its argument, so a
 * null listener fails here with NullPointerException.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz;

public class ResumeBaseInfoItemsBiz implements IResumeBaseInfoItemsBiz
{
  /**
   * The hint is the field text that ResumeBaseInfoItemsPresenter read from its view, handed on as
   * the same reference.
   */
  @Override
  public void startNameDetail(CharSequence pNameHint, OnBaseInfoItemClickListener pItemClickListener)
  {
    pItemClickListener.onNameClick(pNameHint);
  }

  @Override
  public void startGenderDetail(CharSequence pGenderHint, OnBaseInfoItemClickListener pItemClickListener)
  {
    pItemClickListener.onGenderClick(pGenderHint);
  }

  @Override
  public void startBirthdayDetail(CharSequence pBirthdayHint, OnBaseInfoItemClickListener pItemClickListener)
  {
    pItemClickListener.onBirthdayClick(pBirthdayHint);
  }

  @Override
  public void startResidenceDetail(CharSequence pResidenceHint, OnBaseInfoItemClickListener pItemClickListener)
  {
    pItemClickListener.onResidenceClick(pResidenceHint);
  }

  @Override
  public void startPhoneDetail(CharSequence pPhoneHint, OnBaseInfoItemClickListener pItemClickListener)
  {
    pItemClickListener.onPhoneClick(pPhoneHint);
  }

  @Override
  public void startEmailDetail(CharSequence pEmailHint, OnBaseInfoItemClickListener pItemClickListener)
  {
    pItemClickListener.onEmailClick(pEmailHint);
  }

  @Override
  public void startCropImage(OnAvatarListener pAvatarListener) {
    pAvatarListener.onCropImage();
  }

  @Override
  public void startCaptureImage(OnAvatarListener pAvatarListener) {
    pAvatarListener.onCaptureImage();
  }

  @Override
  public void showOriginAvatar(OnAvatarListener avatarListener) {
    avatarListener.onShowOriginAvatar();
  }
}
