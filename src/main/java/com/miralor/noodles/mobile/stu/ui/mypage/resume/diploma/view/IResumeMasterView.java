/*
 * Host of the diploma screens: supplies the collection of all diplomas and switches between
 * summary and edit fragments and their action bars.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.view;

import com.miralor.noodles.data.api.Diploma;

import java.util.Collection;

public interface IResumeMasterView {

    public Collection<Diploma> getAllDiplomas();

    public void showSummaryFragment();

    public void showItemsFragment();

    public void setSummaryActionBar();

    /**
     * Takes a string resource id for the action bar title, such as the add or modify diploma text.
     */
    public void setItemsActionBar(int pResInt);
}
