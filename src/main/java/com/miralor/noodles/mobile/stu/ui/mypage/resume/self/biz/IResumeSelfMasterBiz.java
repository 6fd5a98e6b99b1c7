/*
 * Empty interface with no methods; the master presenter stores an implementation of it.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.self.biz;

public interface IResumeSelfMasterBiz {
}
