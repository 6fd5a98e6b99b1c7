package com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.view;

import com.miralor.noodles.data.api.Ability;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.base.IResumeBaseView;

public interface IResumeItemsView extends IResumeBaseView {
    /**
     * Show the ability.
     *
     * @param ability The Ability instance.
     */
    public void showAbility(Ability ability);

    /**
     * Get the current ability instance.
     *
     * @return The ability instance.
     *
     * @see com.miralor.noodles.data.api.Ability
     *
     */
    public Ability getAbility();

    /**
     * The presenter calls toString and trim on this, so it must not return null.
     */
    public CharSequence getAbilityName();

    /**
     * Checked by the validator before the presenter calls toString on it.
     */
    public CharSequence getAbilityLevel();

    public void setAbilityLevel(CharSequence pLevel);

    public void showSaveMenuItem();

    public void cancelLevelDialog();

    public void showDeleteButton();

    public void hideDeleteButton();

    public void showLevelDialog();

    public void showSoftKeyboard();

    public void hideSoftKeyboard();
}
