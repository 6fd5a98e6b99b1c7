/*
 * Declares how a host hands out its resume, with a boolean overload, and shows the items action
 * bar.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.main.view;

import com.miralor.noodles.data.api.Resume;

public interface IResumeMasterView {
    Resume getResume();

    Resume getResume(boolean readOnly);

    void showItemsFragmentActionBar();
}
