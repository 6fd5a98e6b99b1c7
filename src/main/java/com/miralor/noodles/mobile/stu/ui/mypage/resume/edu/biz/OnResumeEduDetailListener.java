/*
 * Callbacks from the detail pane carrying the edited value. The activity stores it, saves the
 * resume and shows the items again.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz;

import com.miralor.noodles.data.api.College;

public interface OnResumeEduDetailListener {
    /**
     * 返回界面
     */
    public void onBackToEduItems(College college);

    public void onBackToEduItemsMajor(CharSequence major);

    public void onBackToEduItemsEnglish(CharSequence level, CharSequence score);

    public void onBackToEduItemGraduation(String pDate);

}
