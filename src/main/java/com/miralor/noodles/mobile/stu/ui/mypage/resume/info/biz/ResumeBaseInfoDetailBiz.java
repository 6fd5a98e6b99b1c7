/*
 * Forwards a chosen city to the listener's residence save callback without checking either
 * argument, so a null listener throws NullPointerException.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz;

import com.miralor.noodles.data.api.City;

public class ResumeBaseInfoDetailBiz implements IResumeBaseInfoDetailBiz
{
  @Override
  public void backToItemCity(City pCity, OnBaseInfoSaveItemClickListener pOnItemClickListener)
  {
    pOnItemClickListener.saveResidenceDetail(pCity);
  }
}
