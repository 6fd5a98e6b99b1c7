/*
 * Shows the user's profile page and routes its taps. On each resume it rebinds click listeners and
 * builds a fresh MyInfoPresenter, which shows the progress overlay and loads data. When loading
 * ends, the presenter calls initInfo to fill the photo, completion ratio, name, gender and
 * location. Taps go through onClick by view id to the presenter, which calls back into the to*
 * methods that start other activities. Quitting is handed to the host activity through
 * IUserManager, captured in onAttach.
 */
package com.miralor.noodles.mobile.stu.ui.myinfo.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miralor.noodles.mobile.library.util.PreferenceUtils;
import com.miralor.noodles.mobile.stu.AppContext;
import com.miralor.noodles.mobile.stu.IntentStart;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.home.ToolBarUtil;
import com.miralor.noodles.mobile.stu.ui.myinfo.presenter.MyInfoPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.CollectViewActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.EventsListActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.ExamRecordMasterActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.RecommendUrlActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.ResumeMasterActivity;
import com.miralor.noodles.mobile.stu.ui.settings.SettingsMasterActivity;
import com.miralor.noodles.mobile.stu.ui.view.MyInfoItemInterView;
import com.miralor.noodles.mobile.stu.ui.view.ProgressPhoto;
import com.nostra13.universalimageloader.core.ImageLoader;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class MyInfoFragment extends RoboFragment implements IMyInfoView,
        View.OnClickListener {

    public static MyInfoFragment newInstance() {
        MyInfoFragment fragment = new MyInfoFragment();
        return fragment;
    }

    @InjectView(R.id.myInfo_head_layout)
    private RelativeLayout headLayout;

    @InjectView(R.id.myinfo_send_history)
    private MyInfoItemInterView sendHistory;

    @InjectView(R.id.myInfo_enterprise_test)
    private MyInfoItemInterView enterpriseTest;

    @InjectView(R.id.myInfo_message)
    private MyInfoItemInterView myMessage;

    @InjectView(R.id.myInfo_collection)
    private MyInfoItemInterView myCollection;

    @InjectView(R.id.myInfo_feedback)
    private MyInfoItemInterView feedBack;

    @InjectView(R.id.myInfo_setting)
    private MyInfoItemInterView setting;

    @InjectView(R.id.myInfo_quit)
    private TextView quit;

    @InjectView(R.id.progress_view)
    private LinearLayout progressView;

    @InjectView(R.id.head_photo)
    private ProgressPhoto headPhoto;

    @InjectView(R.id.myInfo_name)
    private TextView name;

    @InjectView(R.id.myInfo_icon_gender)
    private TextView iconGender;
    @InjectView(R.id.myInfo_gender)
    private TextView gender;

    @InjectView(R.id.myInfo_location)
    private TextView location;

    @InjectView(R.id.myInfo_ratio)
    private TextView ratio;
    /**
     * Rebuilt on every onResume, right after initComponent attaches the listeners that use it;
     * clicks arrive on the main thread, so none can land between those two steps.
     */
    private MyInfoPresenter myInfoPresenter;

    private boolean pause = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host activity does not implement IUserManager, the cast throws and the exception
        // is ignored. iUserManager then stays null, and toQuitAccount does nothing.
        try {
            iUserManager = (IUserManager) activity;
        } catch (Exception e) {
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("MyInfo", " onCreate ");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("MyInfo", " onCreateView ");
        View baseView = inflater.inflate(R.layout.fragment_myinfo_view, container, false);
        Toolbar toolbar = (Toolbar) baseView.findViewById(R.id.toolbar);
        ToolBarUtil.setTitleToolbar((ActionBarActivity) getActivity(), toolbar, getString(R.string.myInfo_title));
        return baseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("MyInfo", " onViewCreated ");
        // RoboFragment injects the @InjectView fields in this super call, so it must run before
        // any of them is used.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        Log.e("MyInfo", " onPause ");
        super.onPause();
        // Called on every pause; the next onResume gets initInfo again through a new presenter
        // once loading ends, which resets the photo's image and progress.
        headPhoto.removeMessage();
    }

    @Override
    public void onResume() {
        Log.e("MyInfo", " onResume ");
        super.onResume();
        // Listeners and the message badge are rebound on each resume, and a new presenter reloads
        // the profile, so both reflect current state whenever the screen comes back.
        initComponent();
        myInfoPresenter = new MyInfoPresenter(getActivity(), this);
        myInfoPresenter.initViews();
    }

    @Override
    public void onDestroyView() {
        Log.e("MyInfo", "onDestroyView");
        super.onDestroyView();
    }

    private void initComponent() {
        headLayout.setOnClickListener(this);
        sendHistory.setOnClickListener(this);
        enterpriseTest.setOnClickListener(this);
        myMessage.setOnClickListener(this);
        myCollection.setOnClickListener(this);
        feedBack.setOnClickListener(this);
        setting.setOnClickListener(this);
        quit.setOnClickListener(this);
        // The flag comes from a stored preference that EventsListActivity clears in its onCreate,
        // so after a visit to the message list the value passed here is false.
        myMessage.setUpdateState(PreferenceUtils.getHasNewMessage(getActivity()));
    }

    @Override
    public void onClick(View view) {
        // Every item maps to one presenter callback, and unknown ids are ignored. The send-history
        // item uses onSendHistory, which sits outside IMyInfoViewClick.
        switch (view.getId()) {
            case R.id.myInfo_head_layout:
                myInfoPresenter.onHeadLayoutClick();
                break;
            case R.id.myinfo_send_history:
                myInfoPresenter.onSendHistory();
                break;
            case R.id.myInfo_enterprise_test:
                myInfoPresenter.onExamRecordMasterItemClick();
                break;
            case R.id.myInfo_message:
                myInfoPresenter.onEventsListItemClick();
                break;
            case R.id.myInfo_collection:
                myInfoPresenter.onCollectViewItemClick();
                break;
            case R.id.myInfo_feedback:
                myInfoPresenter.onFeedBackItemClick();
                break;
            case R.id.myInfo_setting:
                myInfoPresenter.onSettingsMasterItemClick();
                break;
            case R.id.myInfo_quit:
                myInfoPresenter.onQuitButtonClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress(boolean b) {
        if (b) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initInfo(String url, int iRatio, String name, String gender, String location) {
        // Shows the label, then the ratio and a percent sign: iRatio 60 gives the label followed
        // by 60%. The same value sets the head photo's progress below.
        ratio.setText(getResources().getString(R.string.myInfo_infoRatio) + iRatio + "%");
        headPhoto.setProgressWidth(3);
        // A null url shows the bundled app icon; otherwise ImageLoader loads the image into
        // headPhoto asynchronously.
        if (url == null) {
            headPhoto.setSourceBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon));
        } else {
            ImageLoader.getInstance().displayImage(url, headPhoto);
        }

        headPhoto.setCurrentProgress(iRatio);
        headPhoto.setShowProgress(true);
        this.name.setText(name);
        // Only a gender equal to the female registration label picks the female icon; any other
        // value gets the male icon.
        iconGender.setText(gender.equals(getString(R.string.register_info_sex_woman)) ? getString(R.string.resume_icon_female) : getString(R.string.resume_icon_male));
        this.gender.setText(gender);
        this.location.setText(location);
    }

    @Override
    public void toResumeMaster() {
        ResumeMasterActivity.startResumeMainActivity(getActivity());
        getFragmentManager().beginTransaction().detach(this);
    }

    @Override
    public void toExamRecordMaster() {
        startActivity(new Intent(getActivity(), ExamRecordMasterActivity.class));
    }

    @Override
    public void toEventsList() {
        startActivity(new Intent(getActivity(), EventsListActivity.class));
    }

    @Override
    public void toCollectView() {
        CollectViewActivity.startCollectActivity(getActivity());
    }

    /**
     * Without a prepared AppContext the recommendation page opens with an empty URL; otherwise it
     * opens with the current user's recommend URL.
     */
    @Override
    public void toRecommendView() {
        if (!AppContext.isPrepared()) {
            RecommendUrlActivity.startActivity(getActivity(), "");
            return;
        }
        RecommendUrlActivity.startActivity(getActivity(), AppContext.user.getRecommendUrl());
    }

    @Override
    public void toSettingsMaster() {
        startActivity(new Intent(getActivity(), SettingsMasterActivity.class));
    }

    @Override
    public void toQuitAccount() {
        // Null when the host activity does not implement IUserManager, in which case the quit tap
        // has no effect.
        if (iUserManager != null) {
            iUserManager.quit();
        }
    }

    @Override
    public void toSendHistory() {
        IntentStart.startMyDeliveryListActivity(getActivity());
    }

    @Override
    public void toFeedBack() {
        IntentStart.startFeedBackActivity(getActivity());
    }


    private IUserManager iUserManager;

    /**
     * Host activities implement this to receive the quit action from the profile page.
     */
    public interface IUserManager {
        void quit();
    }
}
