/*
 * Declares the screen switching a host performs for the internship flow: it exposes the
 * experiences and pairs the summary, detail and items fragments with their action bars.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.view;

import com.miralor.noodles.data.api.InternExperience;

import java.util.Collection;

public interface IResumeMasterView {

    Collection<InternExperience> getInternExperiences();

    void showSummaryActionBar();

    void showSummaryFragment();

    void showDetailActionBar(int pTitleRes);

    void showDetailFragment();

    void showAddItemsActionBar();

    void showItemsFragment();

    void showModifyItemsActionBar();

}
