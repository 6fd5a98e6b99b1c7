/*
 * Empty implementation of the master business interface, adding no behaviour.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.self.biz;

public class ResumeSelfMasterBiz implements IResumeSelfMasterBiz {
}
