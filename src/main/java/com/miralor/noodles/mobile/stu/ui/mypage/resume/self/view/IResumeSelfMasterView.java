/*
 * View contract with no methods, held by the master presenter.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.self.view;

public interface IResumeSelfMasterView {
}
