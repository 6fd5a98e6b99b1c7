/*
 * Declares a summary view that is redrawn from a collection of internship experiences and can
 * reveal a save menu item.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.view;

import com.miralor.noodles.data.api.InternExperience;

import java.util.Collection;

public interface IResumeSummaryView {

    void updateSummary(Collection<InternExperience> pData);

    void showSaveMenuItem();
}
