/*
 * Routes clicks on the base-info list. Each field click reads that field's current text from
 * IResumeBaseInfoItemsView as a hint and passes it through ResumeBaseInfoItemsBiz to the listener
 * the caller supplies. An avatar click shows the view's dialog, while the crop, capture and
 * original-image actions go through the same biz to an OnAvatarListener. updateItems and
 * showSaveMenuItem pass straight to the view.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.info.presenter;

import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz.IResumeBaseInfoItemsBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz.OnAvatarListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz.OnBaseInfoItemClickListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz.ResumeBaseInfoItemsBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.view.IResumeBaseInfoItemsView;

public class ResumeBaseInfoItemsPresenter
{
  private IResumeBaseInfoItemsView mBaseInfoItemsView;
  /**
   * Set once by the constructor to a new ResumeBaseInfoItemsBiz, which holds no state of its own.
   */
  private IResumeBaseInfoItemsBiz mBaseInfoItemsBiz;

  public ResumeBaseInfoItemsPresenter(IResumeBaseInfoItemsView baseItemsView)
  {
    mBaseInfoItemsView = baseItemsView;
    mBaseInfoItemsBiz = new ResumeBaseInfoItemsBiz();
  }

  /**
   * Only shows the dialog; the actions chosen from it are routed separately by clickCropImage,
   * clickCaptureImage and clickOriginImage.
   */
  public void clickAvatarItem()
  {
    mBaseInfoItemsView.showAvatarDialog();
  }

  /**
   * The hint is read from the view at click time and is not stored in this presenter.
   */
  public void clickNameItem(OnBaseInfoItemClickListener pItemClickListener)
  {
    mBaseInfoItemsBiz.startNameDetail(mBaseInfoItemsView.getNameHint(), pItemClickListener);
  }

  public void clickGenderItem(OnBaseInfoItemClickListener pItemClickListener)
  {
    mBaseInfoItemsBiz.startGenderDetail(mBaseInfoItemsView.getGenderHint(), pItemClickListener);
  }

  public void clickBirthdayItem(OnBaseInfoItemClickListener pItemClickListener)
  {
    mBaseInfoItemsBiz.startBirthdayDetail(mBaseInfoItemsView.getBirthdayHint(), pItemClickListener);
  }

  public void clickResidenceItem(OnBaseInfoItemClickListener pItemClickListener)
  {
    mBaseInfoItemsBiz.startResidenceDetail(mBaseInfoItemsView.getResidenceHint(), pItemClickListener);
  }

  public void clickPhoneItem(OnBaseInfoItemClickListener pItemClickListener)
  {
    mBaseInfoItemsBiz.startPhoneDetail(mBaseInfoItemsView.getPhoneHint(), pItemClickListener);
  }

  public void clickEmailItem(OnBaseInfoItemClickListener pItemClickListener)
  {
    mBaseInfoItemsBiz.startEmailDetail(mBaseInfoItemsView.getEmailHint(), pItemClickListener);
  }

  public void showSaveMenuItem()
  {
    mBaseInfoItemsView.showSaveMenuItem();
  }

  public void clickCropImage(OnAvatarListener pAvatarListener) {
    mBaseInfoItemsBiz.startCropImage(pAvatarListener);
  }

  public void clickCaptureImage(OnAvatarListener pAvatarListener) {
    mBaseInfoItemsBiz.startCaptureImage(pAvatarListener);
  }

  /**
   * Passes all eight values to the view unchanged and in the same order; this presenter keeps none
   * of them.
   */
  public void updateItems(String avatar, CharSequence name, CharSequence gender, CharSequence birthday,
                          CharSequence residence, CharSequence phone, CharSequence email, CharSequence isOpen)
  {
    mBaseInfoItemsView.updateItems(avatar, name, gender, birthday, residence, phone, email, isOpen);
  }

  public void clickOriginImage(OnAvatarListener avatarListener) {
    mBaseInfoItemsBiz.showOriginAvatar(avatarListener);
  }
}
