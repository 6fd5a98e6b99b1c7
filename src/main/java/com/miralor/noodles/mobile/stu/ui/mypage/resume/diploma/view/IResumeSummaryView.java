/*
 * Summary list contract: renders a diploma collection, shows the save menu item and sets titles.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.view;

import com.miralor.noodles.data.api.Diploma;

import java.util.Collection;

public interface IResumeSummaryView {

    void setAddItemViewTitle();

    public void showSaveMenuItem();

    public void showAllDiplomas(Collection<Diploma> pDiplomas);

    void setBoundaryViewTitle();
}
