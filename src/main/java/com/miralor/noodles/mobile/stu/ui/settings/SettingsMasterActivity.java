package com.miralor.noodles.mobile.stu.ui.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.miralor.noodles.mobile.library.ui.BaseActivity;

/**
 * Settings: hosts the settings list, which opens its pages (copyright, system version) in this
 * activity through {@link BaseActivity#fragmentStart}.
 */
public class SettingsMasterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected Fragment createFragment() {
        return SettingsFragment.newInstance();
    }
}
