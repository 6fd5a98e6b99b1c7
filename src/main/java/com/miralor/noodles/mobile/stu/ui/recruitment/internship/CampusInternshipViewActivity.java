/*
 * Hosts CampusInternshipFragment for one internship posting. createIntent builds an intent for the
 * "campus_internship.VIEW" action carrying the posting id and an optional isFirst flag, and
 * createFragment reads them back and passes them to the fragment. onActivityResult hands results
 * to the social SDK so its single sign-on login can finish.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.internship;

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

public class CampusInternshipViewActivity extends BaseActivity {

    private UMSocialService mController;

    @Override
    protected void onCreate(Bundle savedInstanceStat) {
        super.onCreate(savedInstanceStat);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.internship_item_title);
    }

    /**
     * Without the flag, createFragment defaults isFirst to true, so the fragment hides its
     * back-home item.
     */
    public static Intent createIntent(int internshipInfoId) {
        Intents.Builder builder = new Intents.Builder("campus_internship.VIEW");
        builder.add("internshipInfo_id", internshipInfoId);
        return builder.toIntent();
    }
    public static Intent createIntent(int internshipInfoId,boolean isFirst) {
        Intents.Builder builder = new Intents.Builder("campus_internship.VIEW");
        builder.add("internshipInfo_id", internshipInfoId);
        builder.add("internshipInfo_isFirst", isFirst);
        return builder.toIntent();
    }


    @Override
    protected Fragment createFragment() {
       // A missing id becomes -1 and a missing flag becomes true; the keys must match those
       // written by createIntent.
       int internshipInfoId =  getIntent().getIntExtra("internshipInfo_id",-1);
        boolean isFirst = getIntent().getBooleanExtra("internshipInfo_isFirst",true);

        return CampusInternshipFragment.newInstance(internshipInfoId,isFirst);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        /**交给SSO授权回调处理 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
