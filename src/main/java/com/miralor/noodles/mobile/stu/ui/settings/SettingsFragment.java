/*
 * Concrete settings screen; all behaviour comes from BaseSettingFragment, and newInstance builds a
 * fresh one.
 */
package com.miralor.noodles.mobile.stu.ui.settings;

public class SettingsFragment extends BaseSettingFragment {

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }
}
