/*
 * Each method forwards the given ability straight to the listener's matching method on the calling
 * thread, doing no storage or network work.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.biz;

import com.miralor.noodles.data.api.Ability;

public class ResumeItemsBiz implements IResumeItemsBiz {

    @Override
    public void saveAbility(Ability ability, OnItemsListener itemsListener) {
        itemsListener.saveAbility(ability);
    }

    @Override
    public void deleteAbility(Ability pAbility, OnItemsListener pItemsListener) {
        pItemsListener.deleteAbility(pAbility);
    }

}
