/*
 * Coordinates a master screen that switches between a summary list of abilities and an editor for
 * one ability. The master view supplies the ability collection and switches the fragments and the
 * action bar, while the summary view only renders the collection. After a create, update or delete
 * the flow is the same: hide the keyboard, refresh the summary from the master view's collection,
 * then switch back to the summary.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.presenter;

import com.miralor.noodles.data.api.Ability;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.biz.IResumeMasterBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.biz.ResumeMasterBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.view.IResumeItemsView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.view.IResumeMasterView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.view.IResumeSummaryView;

import java.util.Collection;

public class ResumeMasterPresenter {
    private IResumeMasterView mMasterView;
    private IResumeSummaryView mSummaryView;
    private IResumeItemsView mItemsView;

    private IResumeMasterBiz mMasterBiz;

    public ResumeMasterPresenter(IResumeMasterView masterView, IResumeSummaryView summaryView, IResumeItemsView itemsView) {
        mMasterView = masterView;
        mSummaryView = summaryView;
        mItemsView = itemsView;

        mMasterBiz = new ResumeMasterBiz();
    }

    public void startSummaryFragment() {
        mMasterView.setSummaryActionBar();
        mMasterView.showSummaryFragment();
        mItemsView.hideSoftKeyboard();
    }

    public void updateSummary(Collection<Ability> pAbilities) {
        mSummaryView.showAllAbilities(pAbilities);
    }

    /**
     * A null ability means a new entry, so the title reads as adding; any other value is shown for
     * modification.
     */
    public void startItemsFragment(Ability pAbility) {
        mItemsView.showAbility(pAbility);

        if (pAbility == null) {
            mMasterView.setItemsActionBar(R.string.resume_add_skill);
        } else {
            mMasterView.setItemsActionBar(R.string.resume_modify_skill);
        }

        mMasterView.showItemsFragment();
    }

    /**
     * The index follows the collection's iteration order, so index 2 picks the third element; an
     * index outside the collection throws ArrayIndexOutOfBoundsException.
     */
    public void startItemsFragment(int pIndex) {
        final Collection<Ability> _abilities = mMasterView.getAllAbilities();
        startItemsFragment((Ability) _abilities.toArray()[pIndex]);
    }

    public void postSuccess(Ability pExperience) {
        mItemsView.hideSoftKeyboard();

        final Collection<Ability> _experiences = mMasterView.getAllAbilities();
        // The new ability is added to the collection returned by the master view before the
        // summary is redrawn from it.
        _experiences.add(pExperience);
        mSummaryView.showAllAbilities(_experiences);

        mMasterView.showSummaryActionBar();
        mMasterView.showSummaryFragment();
    }

    public void putSuccess(Ability pExperience) {
        mItemsView.hideSoftKeyboard();

        // Nothing is added or replaced here; the summary is redrawn from the collection as it
        // stands.
        final Collection<Ability> _experiences = mMasterView.getAllAbilities();
        mSummaryView.showAllAbilities(_experiences);

        mMasterView.showSummaryActionBar();
        mMasterView.showSummaryFragment();
    }

    public void deleteSuccess(Ability pExperience) {
        mItemsView.hideSoftKeyboard();

        final Collection<Ability> _experiences = mMasterView.getAllAbilities();
        // Removal uses the collection's remove, which matches an element by equals on Ability.
        _experiences.remove(pExperience);
        mSummaryView.showAllAbilities(_experiences);

        mMasterView.showSummaryActionBar();
        mMasterView.showSummaryFragment();
    }
}
