/*
 * Contract for returning a value edited in the detail pane. Each method hands its value to the
 * matching OnResumeEduDetailListener callback.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz;

import com.miralor.noodles.data.api.College;

public interface IResumeEduDetailBiz {

    /**
     * 返回教育背景
     */
    public void backToEduItems(College college, OnResumeEduDetailListener onResumeEduListener);

    public void backToEduItemsMajor(CharSequence major, OnResumeEduDetailListener onResumeEduExpListener);

    public void backToEduItemsEnglish(CharSequence level, CharSequence score, OnResumeEduDetailListener onResumeEduExpListener);

    /**
     * The date stays a string here; the activity's listener converts it when storing.
     */
    public void backToEduItemsGraduation(String pDate, OnResumeEduDetailListener onResumeEduExpListener);


}
