/*
 * Callback pair for starting the avatar task and the resume task.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz;

public interface OnExecuteTaskListener {

    public void onExecuteAvatarTask();

    public void onExecuteResumeTask();
}
