/*
 * Empty implementation of the master business contract, created by ResumeMasterPresenter.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz;

public class ResumeMasterBiz implements IResumeMasterBiz {
}
