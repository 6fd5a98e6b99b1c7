/*
 * View contract for the summary list, which sets titles, shows the save menu item and renders a
 * given ability collection.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.view;

import com.miralor.noodles.data.api.Ability;

import java.util.Collection;

public interface IResumeSummaryView {
    public void setBoundaryViewTitle();

    public void setAddItemViewTitle();

    public void showSaveMenuItem();

    public void showAllAbilities(Collection<Ability> abilities);
}
