/*
 * Empty business contract for the master screen of the ability resume section.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.biz;

public interface IResumeMasterBiz {

}
