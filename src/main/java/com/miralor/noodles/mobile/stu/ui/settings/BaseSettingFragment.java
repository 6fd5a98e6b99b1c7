package com.miralor.noodles.mobile.stu.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.library.ui.OnFragmentStartListener;
import com.miralor.noodles.mobile.library.ui.dialog.LightProgressDialog;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.AppContext;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.ResumeBaseInfoMasterActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeItemView;
import com.miralor.noodles.mobile.stu.ui.recruitment.SharePopupWindow;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import roboguice.inject.InjectView;

public class BaseSettingFragment extends
        DialogFragment implements View.OnClickListener {

    /**
     * Returns the SettingsFragment subclass, not this class; the subclass declares an identical
     * factory.
     */
    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    protected OnFragmentStartListener fragmentStartListener;

    /**
     * Rows filled by view injection from the inflated layout; each row's id is a case in onClick.
     */
    @InjectView(R.id.setting_personal_information) ResumeItemView personalInfo;
    @InjectView(R.id.setting_copyright) ResumeItemView copyRightItem;
    @InjectView(R.id.settings_system_version) ResumeItemView systemVersion;
    @InjectView(R.id.settings_update_check) ResumeItemView updateCheck;
    @InjectView(R.id.setting_share) ResumeItemView share;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement the listener fails at attach time with ClassCastException
        // rather than later on a click.
        if (!(activity instanceof OnFragmentStartListener)) {
            throw new ClassCastException("Parent activity doesn't implement OnFragmentStartListener");
        } else {
            fragmentStartListener = (OnFragmentStartListener)activity;
        }

    }
    @Override
    public void onResume() {

        super.onResume();
        // Runs on every resume, so coming back from a child fragment that set its own title
        // restores the settings title.
        setHasOptionsMenu(true);
        getActivity().setTitle(R.string.setting);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the root to the container
        // itself.
        return inflater.inflate(R.layout.fragment_base_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listeners go on after super.onViewCreated, by which point the injected fields must
        // already be set.
        personalInfo.setOnClickListener(this);
        copyRightItem.setOnClickListener(this);
        systemVersion.setOnClickListener(this);
        updateCheck.setOnClickListener(this);
        share.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_personal_information:
                // Hands the resume held in AppContext.resume to the info screen.
                ResumeBaseInfoMasterActivity.startBaseInfoActivityFromSetting(getActivity(),AppContext.resume);
                break;
            case R.id.setting_copyright:
                fragmentStartListener.fragmentStart(new CopyRightFragment());
                break;
            case R.id.settings_system_version:
                fragmentStartListener.fragmentStart(new SystemVersionFragment());
                break;
            case R.id.settings_update_check:
                checkVersionUpdate();
                break;
            case R.id.setting_share:
                //新建分享popupWindow
                SharePopupWindow popupWindow = new SharePopupWindow(getActivity(),
                        getString(R.string.setting_share_url),
                        getResources().getString(R.string.setting_share_content),
                        getString(R.string.setting_share_title), R.drawable.app_icon_share) {

                    // Overrides only the Sina share content, swapping in a Sina-specific text
                    // while keeping the title, link and icon passed to the constructor.
                    @Override
                    protected SinaShareContent getSinaShareContent() {
                        SinaShareContent sinaShareContent = new SinaShareContent();
                        sinaShareContent.setShareImage(new UMImage(BaseSettingFragment.this.getActivity(), R.drawable.app_icon_share));
                        sinaShareContent.setTitle(mShareTitle);
                        sinaShareContent.setTargetUrl(mShareUrl);
                        // The share URL serves as both the target link and the app website.
                        sinaShareContent.setAppWebSite(mShareUrl);
                        sinaShareContent.setShareContent(BaseSettingFragment.this.getString(R.string.setting_share_sina_content));
                        return sinaShareContent;
                    }
                };
                // personalInfo's parent is only the anchor view; Gravity.CENTER with zero offsets
                // centres the popup in the window.
                View parent = (View) personalInfo.getParent();
                popupWindow.showAtLocation(parent, Gravity.CENTER,0,0);
                break;
            default:
                break;
        }
    }

    public void checkVersionUpdate() {
        // Turns off the automatic popup so the result reaches the listener below, and allows the
        // check on any network, not only Wi-Fi.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.forceUpdate(getActivity());
        // Cancelable, so the user can close the wait with back while the query continues.
        final AlertDialog progressDialog = LightProgressDialog.create(getActivity(), R.string.check_update_checking);
        progressDialog.setCancelable(true);
        progressDialog.show();
        // The callback closes the progress dialog first, whatever the status.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
                progressDialog.dismiss();
                // The fragment may have been detached while the check ran; with no activity there
                // is nothing to show a dialog or toast on.
                if (getActivity() == null) {
                    return;
                }
                // Any status other than 0, 1 or 3 only closes the progress dialog.
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(getActivity(), updateResponse);
                        break;
                    case 1: // has no update
                        ToastUtils.show(getActivity(), R.string.check_update_no_change);
                        break;
                    case 3: // time out
                        ToastUtils.show(getActivity(), R.string.check_update_fail);
                        break;
                }
            }
        });
    }
}
