/*
 * Contract for saving or deleting an ability, each reporting its result through an OnItemsListener
 * callback.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.biz;

import com.miralor.noodles.data.api.Ability;

public interface IResumeItemsBiz {
    public void saveAbility(Ability ability, OnItemsListener itemsListener);
    public void deleteAbility(Ability pAbility, OnItemsListener pItemsListener);
}
