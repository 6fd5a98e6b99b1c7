/*
 * Empty implementation of IResumeMasterBiz with no state or behaviour.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.biz;

public class ResumeMasterBiz implements IResumeMasterBiz {

}
