/*
 * Callbacks for taps on the profile screen's items; MyInfoPresenter answers each by calling the
 * matching IMyInfoView navigation method.
 */
package com.miralor.noodles.mobile.stu.ui.myinfo.presenter;

public interface IMyInfoViewClick {
    void onHeadLayoutClick();

    void onExamRecordMasterItemClick();

    void onEventsListItemClick();

    void onCollectViewItemClick();

    void onFeedBackItemClick();

    void onSettingsMasterItemClick();

    void onQuitButtonClick();
}
