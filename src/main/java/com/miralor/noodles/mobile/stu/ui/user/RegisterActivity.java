/*
 * Hosts the sign-up and password-recovery flow, whose fragments both use this activity, starting
 * with PhoneNumberFragment. Which flow runs comes only from the intent's data URI: it is sign-up
 * when that URI's text equals the register_path string resource, and recovery otherwise. The mode
 * sets the action bar title here, and the fragments read it through isRegistered and getBehavior.
 * A back press asks for confirmation before closing.
 */
package com.miralor.noodles.mobile.stu.ui.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;

import com.miralor.noodles.mobile.library.ui.BaseActivity;
import com.miralor.noodles.mobile.library.ui.dialog.LightAlertDialog;
import com.miralor.noodles.mobile.stu.R;

/**
 * 注册或忘记密码Activity
 */
public class RegisterActivity extends BaseActivity {
    public static final String KEY_PHONE = "key_phone";
    /**
     * Behavior codes returned by getBehavior: 0 for sign-up and 1 for recovery.
     */
    public static final Integer VALUE_BEHAVIOR_REGISTER = 0;
    public static final Integer VALUE_BEHAVIOR_FORGOTTEN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        if(isRegistered()){
            actionBar.setTitle(R.string.register_actionbar_title);
        }else{
            actionBar.setTitle(R.string.forget_password_actionbar_title);
        }
    }

    @Override
    protected Fragment createFragment() {
        return new PhoneNumberFragment();
    }

    @Override
    public void onBackPressed() {
        // The base back handling is never called, so the activity closes only when the positive
        // button is pressed.
        LightAlertDialog.Builder.create(this)
                .setCancelable(true)
                .setTitle(R.string.register_quit)
                .setMessage(R.string.register_confirm_to_quit)
                .setPositiveButton(R.string.register_positive_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                .setNegativeButton(R.string.register_cancelable_button,
                        new DialogInterface.OnClickListener() {
                            // Empty listener, so choosing cancel keeps the user on the current
                            // step.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
    }

    public boolean isRegistered(){
        // Any URI text other than the register path, even one that differs only by case or a
        // trailing slash, counts as recovery.
        String path = getIntent().getData().toString();
        String register_path = getString(R.string.register_path);
        // An empty data string is rejected with a NullPointerException instead of defaulting to
        // either mode.
        if(TextUtils.isEmpty(path)){
            throw new NullPointerException("RegisterActivity need know what use want to register or forget");
        }else{
            return register_path.equals(path);
        }
    }

    public int getBehavior(){
        return isRegistered() ? VALUE_BEHAVIOR_REGISTER : VALUE_BEHAVIOR_FORGOTTEN;
    }
}
