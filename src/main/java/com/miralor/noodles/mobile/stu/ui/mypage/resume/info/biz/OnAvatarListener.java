/*
 * Callbacks for the three avatar actions: crop, capture and showing the original.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz;

public interface OnAvatarListener {
  void onCropImage();
  void onCaptureImage();
  void onShowOriginAvatar();
}
