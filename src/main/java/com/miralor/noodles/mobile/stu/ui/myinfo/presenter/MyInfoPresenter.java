/*
 * Sits between the profile screen and MyInfoBiz. The constructor shows the view's progress
 * overlay. initViews then starts loading through MyInfoBiz; when the load ends, either way, it
 * pushes the loaded fields into the view and hides the overlay. Each click callback forwards
 * straight to the view's matching navigation method.
 */
package com.miralor.noodles.mobile.stu.ui.myinfo.presenter;

import android.app.Activity;

import com.miralor.noodles.mobile.stu.ui.myinfo.model.biz.MyInfoBiz;
import com.miralor.noodles.mobile.stu.ui.myinfo.view.IMyInfoView;

public class MyInfoPresenter implements IMyInfoViewClick {
    private MyInfoBiz biz;
    private IMyInfoView view;
    private Activity activity;

    public MyInfoPresenter(Activity activity, IMyInfoView view) {
        this.activity = activity;
        this.view = view;
        this.view.showProgress(true);
    }

    public void initViews() {
        // Both callbacks read the biz field, which holds the new MyInfoBiz only after its
        // constructor has returned.
        this.biz = new MyInfoBiz(activity, new MyInfoBiz.OnResumeTaskListener() {
            @Override
            public void success() {
                view.initInfo(biz.getImgUrl(), biz.getRatio(), biz.getName(), biz.getGender(), biz.getLocation());
                view.showProgress(false);
            }

            // A failed load still fills the view with whatever values biz returns and hides the
            // overlay, so the screen ends up the same way as on success.
            @Override
            public void fall(Exception e) {
                view.initInfo(biz.getImgUrl(), biz.getRatio(), biz.getName(), biz.getGender(), biz.getLocation());
                view.showProgress(false);
            }
        });
    }

    @Override
    public void onHeadLayoutClick() {
        view.toResumeMaster();
    }

    @Override
    public void onExamRecordMasterItemClick() {
        view.toExamRecordMaster();
    }

    @Override
    public void onEventsListItemClick() {
        view.toEventsList();
    }

    @Override
    public void onCollectViewItemClick() {
        view.toCollectView();
    }

    @Override
    public void onFeedBackItemClick() {
        view.toFeedBack();
    }

    @Override
    public void onSettingsMasterItemClick() {
        view.toSettingsMaster();
    }

    @Override
    public void onQuitButtonClick() {
        view.toQuitAccount();
    }

    /**
     * Not part of IMyInfoViewClick; MyInfoFragment calls it directly for the send-history item.
     */
    public void onSendHistory() {
        view.toSendHistory();
    }
}
