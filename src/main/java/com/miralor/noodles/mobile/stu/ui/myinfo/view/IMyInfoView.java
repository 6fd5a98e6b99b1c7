/*
 * Navigation and display calls the profile screen offers its presenter; MyInfoFragment implements
 * each by starting an activity or updating widgets.
 */
package com.miralor.noodles.mobile.stu.ui.myinfo.view;

public interface IMyInfoView {
    void toResumeMaster();

    void toExamRecordMaster();

    void toEventsList();

    void toCollectView();

    void toRecommendView();

    void toSettingsMaster();

    void toQuitAccount();

    void toSendHistory();

    void toFeedBack();

    void showProgress(boolean b);

    void initInfo(String url, int iRatio, String name, String gender, String location);
}
