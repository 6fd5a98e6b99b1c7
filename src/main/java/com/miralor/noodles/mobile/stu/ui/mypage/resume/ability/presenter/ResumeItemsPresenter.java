/*
 * Drives the screen that edits a single ability. View events arrive as click methods, and the
 * presenter reads or updates the view. Save and delete pass through the items business object to a
 * listener supplied by the caller. The view owns the ability being edited, and saving changes that
 * same instance before handing it on.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.presenter;

import com.miralor.noodles.data.api.Ability;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.biz.IResumeItemsBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.biz.OnItemsListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.biz.ResumeItemsBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.view.IResumeItemsView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.Validator;

public class ResumeItemsPresenter {
    private IResumeItemsView mItemsView;
    private IResumeItemsBiz mItemsBiz;

    public ResumeItemsPresenter(IResumeItemsView itemsView) {
        mItemsView = itemsView;

        mItemsBiz = new ResumeItemsBiz();
    }

    public void clickAbilityLevel() {
        mItemsView.showLevelDialog();
    }

    public void clickSaveMenuItem(OnItemsListener itemsListener) {
        // Collect data.
        final String _name = mItemsView.getAbilityName().toString().trim();
        final CharSequence _level = mItemsView.getAbilityLevel();

        // Validate data.
        if (Validator.isAbilityName(_name, _level, mItemsView)) {
            // Handle data.
            Ability _ability = mItemsView.getAbility();
            // This is only reached when validation passes. The view's ability instance is updated
            // in place, so the listener receives the same object the view holds.
            _ability.setName(_name);
            _ability.setLevel(_level.toString());
            mItemsBiz.saveAbility(_ability, itemsListener);
        }
    }

    public void backToBackstage() {
        mItemsView.cancelLevelDialog();
    }

    public void showSaveMenuItem() {
        mItemsView.showSaveMenuItem();
    }

    public void clickAbilityLevelItem(CharSequence pLevel) {
        mItemsView.setAbilityLevel(pLevel);
    }

    public void clickDeleteButton(OnItemsListener pItemsListener) {
        mItemsBiz.deleteAbility(mItemsView.getAbility(), pItemsListener);
    }
}
