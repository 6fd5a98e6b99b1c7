/*
 * Declares the step that hands a chosen residence city back to a save listener.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz;

import com.miralor.noodles.data.api.City;

public interface IResumeBaseInfoDetailBiz {
  void backToItemCity(City pCity, OnBaseInfoSaveItemClickListener pOnItemClickListener);
}
