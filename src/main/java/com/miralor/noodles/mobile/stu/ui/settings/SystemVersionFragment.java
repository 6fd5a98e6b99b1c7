/*
 * Settings page that shows the app's version name. onCreate sets the activity title, and
 * onCreateView inflates the page layout. onViewCreated fills the injected TextView with the
 * version read from the package manager for this app's own package.
 */
package com.miralor.noodles.mobile.stu.ui.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.stu.R;

import roboguice.inject.InjectView;

/**
 * The system version page of the settings: the app's version.
 */
public class SystemVersionFragment extends DialogFragment {

    /**
     * The code reads this field only after super.onViewCreated has run.
     */
    @InjectView(R.id.system_version)
    private TextView version;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.settings_system_version);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_system_version, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the lookup fails, the stack trace is printed and the text keeps whatever the layout
        // gave it.
        try {
            // Flag 0 asks for the basic package info, which already holds versionName.
            String name = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            version.setText(getString(R.string.settings_version_name, name));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
