/*
 * Callback that receives an ability once it is to be saved or deleted.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.biz;

import com.miralor.noodles.data.api.Ability;

public interface OnItemsListener {
    public void saveAbility(Ability ability);
    public void deleteAbility(Ability pAbility);
}
