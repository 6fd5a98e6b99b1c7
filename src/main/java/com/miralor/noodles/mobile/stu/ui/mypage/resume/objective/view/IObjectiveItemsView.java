/*
 * Callbacks the objective presenter uses to navigate to choice screens and show messages.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.view;

public interface IObjectiveItemsView {
    public abstract void toIndustryChoice();

    public abstract void toCityChoice();

    public abstract void toPositionChoice();

    public abstract void showToast(String msg);
}
