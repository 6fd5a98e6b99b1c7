/*
 * Declares no methods; it serves only as the master view type.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.view;

public interface IResumeEduMasterView {
}
