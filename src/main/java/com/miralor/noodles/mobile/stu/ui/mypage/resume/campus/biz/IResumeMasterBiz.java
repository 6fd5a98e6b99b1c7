/*
 * Declares an empty business contract for the campus resume master screen.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.biz;

public interface IResumeMasterBiz {
}
