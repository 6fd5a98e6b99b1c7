/*
 * Marker contract with no operations; the master presenter creates its implementation.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz;

public interface IResumeMasterBiz {

}
