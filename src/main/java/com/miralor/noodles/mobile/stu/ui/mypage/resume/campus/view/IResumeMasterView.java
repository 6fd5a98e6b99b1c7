/*
 * Contract for the host screen of the campus practice section: it switches between summary, items
 * and detail fragments, sets the matching action bar, and hands out its campus experiences.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.view;

import com.miralor.noodles.data.api.CampusExperience;

import java.util.Collection;

public interface IResumeMasterView {
    public void showSummaryFragment();
    public void showItemsFragment();
    public void showDetailFragment();
    public void showModifyItemsActionBar();

    public Collection<CampusExperience> getCampusExperiences();
    public void showAddItemsActionBar();

    public void showDetailActionBar(CharSequence subTitle);

    public void showSummaryActionBar();
}
