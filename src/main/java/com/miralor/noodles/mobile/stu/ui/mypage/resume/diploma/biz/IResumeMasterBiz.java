/*
 * Empty business interface for the master diploma screen, declaring no operations.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.biz;

public interface IResumeMasterBiz {

}
