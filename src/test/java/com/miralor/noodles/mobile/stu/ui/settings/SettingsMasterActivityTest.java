package com.miralor.noodles.mobile.stu.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.ResumeBaseInfoMasterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings' rows, checking for an update (no change, an update, a failure), the
 * copyright page; the screen as the mine tab's settings row opens it.
 */
@RunWith(AppTestRunner.class)
public class SettingsMasterActivityTest {

    @Test
    public void rowsOpenPersonalInfoSystemVersionAndTheShareSheet() {
        SettingsMasterActivity settings = open("13700001441");
        assertEquals("设置", settings.getTitle().toString());

        settings.findViewById(R.id.setting_personal_information).performClick();
        Intent info = shadowOf(settings).getNextStartedActivity();
        assertEquals(ResumeBaseInfoMasterActivity.class.getName(), info.getComponent().getClassName());
        // Only the presence of the "setting" extra is checked, not its value.
        assertTrue(info.hasExtra("setting"));

        settings.findViewById(R.id.setting_share).performClick();
        // The share sheet is a popup window rather than a started activity, so it is read from the
        // application's shadow instead of the activity's.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        settings.findViewById(R.id.settings_system_version).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The version row's text carries 1.0; the update test below expects a property value of
        // 1.1 to count as a new version against it.
        assertEquals("当前版本 1.0", ((TextView) settings.findViewById(R.id.system_version)).getText());
        assertEquals("系统版本", settings.getTitle().toString());
    }

    @Test
    public void checkingForAnUpdateShowsEachAnswer() {
        SettingsMasterActivity settings = open("13700001442");
        // System properties are shared by the whole JVM, so they are cleared in finally, and a
        // failed assertion can't leave them set for tests that run later.
        try {
            settings.findViewById(R.id.settings_update_check).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // With neither property set, the check is expected to report no change through a
            // toast, not a dialog.
            assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

            // With 1.1, above the 1.0 that the version row shows, the same click is expected to
            // open an alert dialog whose title announces the new version.
            System.setProperty("stub.update.version", "1.1");
            settings.findViewById(R.id.settings_update_check).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

            // The version property is still set here, so this step also shows that a failed check
            // gives the failure toast even when an update would otherwise be found.
            System.setProperty("stub.update.fail", "true");
            settings.findViewById(R.id.settings_update_check).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("检查更新失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("stub.update.version");
            System.clearProperty("stub.update.fail");
        }
    }

    @Test
    public void copyrightPageShowsTheNotice() {
        SettingsMasterActivity settings = open("13700001443");
        settings.findViewById(R.id.setting_copyright).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("版权信息", settings.getTitle().toString());
        assertTrue(((TextView) settings.findViewById(R.id.copyright)).getText().toString().startsWith("版权所有"));
    }

    /**
     * Signs the account in before the screen exists; setup() takes the screen through create,
     * start and resume, and the idle lets posted start-up work finish before the caller clicks
     * anything.
     */
    private static SettingsMasterActivity open(String phone) {
        TestAccounts.signIn(phone, "secret1");
        SettingsMasterActivity settings = Robolectric.buildActivity(SettingsMasterActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(),
                        "com.miralor.noodles.mobile.stu.ui.settings.SettingsMasterActivity")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }
}
