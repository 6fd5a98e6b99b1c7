/*
 * Declares what the base-info screen host supplies: the resume being edited, two action-bar modes
 * and short toasts.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz;

import com.miralor.noodles.data.api.Resume;

public interface IResumeBaseInfoMasterView
{
  Resume getResume();
  void setBaseInfoItemsActionBar();
  void setBaseInfoDetailActionBar(CharSequence pTitle);
  void showShortToast(int pResourceId);
}
