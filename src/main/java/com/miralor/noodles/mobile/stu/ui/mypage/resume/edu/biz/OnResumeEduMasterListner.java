/*
 * Empty class with no members, fields or methods.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz;

public class OnResumeEduMasterListner
{
}
