/*
 * Callback for the add, modify-by-position and upload actions of the summary list.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.biz;

public interface OnSummaryListener {
    public void addAbility();
    public void modifySkill(int pPosition);
    public void uploadAbilities();
}
