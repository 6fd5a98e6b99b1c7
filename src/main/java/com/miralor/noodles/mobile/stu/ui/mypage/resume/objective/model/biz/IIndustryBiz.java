/*
 * Declares one call that starts the industry task.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.biz;

public interface IIndustryBiz {
    void startTask();
}
