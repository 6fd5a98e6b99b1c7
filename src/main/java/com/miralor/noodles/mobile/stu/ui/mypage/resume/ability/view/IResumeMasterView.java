/*
 * Operations the master screen exposes: action bar setup, switching between the summary and items
 * fragments, and access to the resume and its ability collection.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.view;

import com.miralor.noodles.data.api.Ability;
import com.miralor.noodles.data.api.Resume;

import java.util.Collection;

public interface IResumeMasterView {
    public void setSummaryActionBar();

    public void setItemsActionBar(int pResId);

    public void showSummaryActionBar();

    public void showSummaryFragment();

    public void showItemsFragment();

    public Resume getResume();

    public Collection<Ability> getAllAbilities();
}
