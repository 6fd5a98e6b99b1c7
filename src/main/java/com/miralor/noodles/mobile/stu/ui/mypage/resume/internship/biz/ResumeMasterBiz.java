/*
 * Empty implementation of the master biz contract; it keeps no state and has no methods.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.biz;

public class ResumeMasterBiz implements IResumeMasterBiz{
}
