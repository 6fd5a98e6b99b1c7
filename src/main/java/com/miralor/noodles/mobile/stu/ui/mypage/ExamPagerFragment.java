/*
 * Supplies the two tabs of a tab strip: a new exam-records fragment and a new recruitment entrance
 * fragment. Each is titled from a string resource, and the array order gives the tab order.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import com.miralor.noodles.mobile.library.ui.BaseTabStripFragment;
import com.miralor.noodles.mobile.library.ui.TabInfo;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.recruitment.RecruitmentEntranceFragment;

public class ExamPagerFragment extends BaseTabStripFragment {

    @Override
    protected TabInfo[] getFragmentItems() {
        return new TabInfo[] {
                new TabInfo(ExamRecordsFragment.newInstance(), getString(R.string.rec_exam)),
                new TabInfo(RecruitmentEntranceFragment.newInstance(), getString(R.string.company_exam)) };
    }
}
