/*
 * Callbacks that receive a field's edited value; birthday also carries its Date, and residence
 * carries a City object instead of text.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz;

import com.miralor.noodles.data.api.City;

import java.util.Date;

public interface OnBaseInfoSaveItemClickListener
{
  void saveNameDetail(CharSequence pNameHint);
  void saveGenderDetail(CharSequence pGenderHint);
  void saveBirthdayDetail(CharSequence pBirthdayHint, Date pDate);
  void saveResidenceDetail(City pCity);
  void savePhoneDetail(CharSequence pPhoneHint);
  void saveEmailDetail(CharSequence pEmailHint);
}
