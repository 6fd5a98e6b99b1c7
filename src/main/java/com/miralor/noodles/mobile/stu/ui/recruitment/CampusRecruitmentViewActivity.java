/*
 * Hosts CampusRecruitmentFragment and offers intent factories for the "campus_recruitment.VIEW"
 * action. createIntent puts the id, and optionally isFirst, under the fragment's argument keys;
 * createFragment reads them back. When an extra is missing, the id defaults to -1 and isFirst to
 * true, so the one-argument factory gives a screen with the back-home item hidden.
 * onActivityResult passes results to the share library's SSO handler.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.miralor.noodles.mobile.library.ui.BaseActivity;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.Intents;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class CampusRecruitmentViewActivity extends BaseActivity {
	private UMSocialService mController;

	@Override
	protected void onCreate(Bundle savedInstanceStat) {
		super.onCreate(savedInstanceStat);
		ActionBar actionBar = getSupportActionBar();
		getSupportActionBar().setTitle(R.string.recruitment_activity_actionbar_title);
		actionBar.setDisplayHomeAsUpEnabled(true);

	}

	public static Intent createIntent(int recruitmentInfoId) {
		Intents.Builder builder = new Intents.Builder(
				"campus_recruitment.VIEW");
		builder.add(CampusRecruitmentFragment.RECRUITMENT_INFO_ID, recruitmentInfoId);
		return builder.toIntent();
	}
	/**
	 * Used for talks opened from in-page links with isFirst false, so the back-home menu item
	 * appears.
	 */
	public static Intent createIntent(int recruitmentInfoId, boolean isFirst) {
		Intents.Builder builder = new Intents.Builder(
				"campus_recruitment.VIEW");
		builder.add(CampusRecruitmentFragment.RECRUITMENT_INFO_ID, recruitmentInfoId);
		builder.add(CampusRecruitmentFragment.RECRUITMENT_ISFIRST, isFirst);
		return builder.toIntent();
	}

	@Override
	protected Fragment createFragment() {
		// An intent without the id extra yields -1, which the fragment then requests as the talk
		// id.
		int recruitmentInfoId =  getIntent().getIntExtra(CampusRecruitmentFragment.RECRUITMENT_INFO_ID, -1);
		boolean isFirst = getIntent().getBooleanExtra(CampusRecruitmentFragment.RECRUITMENT_ISFIRST,true);
		return   CampusRecruitmentFragment.newInstance(recruitmentInfoId,isFirst);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The controller is looked up for each result under the "com.umeng.share" descriptor; the
		// handler is null for request codes that do not belong to an SSO login, and those results
		// are left alone.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
