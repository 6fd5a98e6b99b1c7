/*
 * Summary screen contract: redraws its list from the given campus experiences and can show the
 * save menu item.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.view;

import com.miralor.noodles.data.api.CampusExperience;

import java.util.Collection;

public interface IResumeSummaryView {
    public void updateSummary(Collection<CampusExperience> items);
    public void showSaveMenuItem();
}
