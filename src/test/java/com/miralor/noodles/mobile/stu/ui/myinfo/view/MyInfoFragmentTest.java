/*
 * Two scenarios on home's mine tab, which mineTab reaches at tab index 3. The first signs in,
 * raises the new-message flag and waits for the resume completeness text. It then clicks each row
 * through row, which checks the class name of the started screen and, unless told not to, that the
 * package manager resolves it. The second confirms sign-out in the alert and checks that home
 * restarts itself with no account left. It then signs in a new user through the LoginActivity the
 * restarted home asks for, and waits until the shared AppContext user and resume belong to that
 * user.
 */
package com.miralor.noodles.mobile.stu.ui.myinfo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miralor.noodles.mobile.library.account.NoodlesAccount;
import com.miralor.noodles.mobile.library.util.PreferenceUtils;
import com.miralor.noodles.mobile.stu.AppContext;
import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;
import com.miralor.noodles.mobile.stu.TestBackend;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.home.NewHomeActivity;
import com.miralor.noodles.mobile.stu.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The mine tab shows the resume's summary and the new-message badge, and each row opens its
 * screen; signing out from it, and in again as another user.
 */
@RunWith(AppTestRunner.class)
public class MyInfoFragmentTest {

    @Test
    public void showsTheResumeAndOpensEachRow() {
        TestAccounts.signIn("13700001401", "secret1");
        // The flag is raised before home is built, so the message row shows its update badge on
        // first display.
        PreferenceUtils.setHasNewMessage(RuntimeEnvironment.getApplication(), true);
        NewHomeActivity home = mineTab();

        TextView ratio = (TextView) home.findViewById(R.id.myInfo_ratio);
        // The ratio is filled after the resume loads asynchronously; AppContext.resume is read
        // only after this wait, once it holds the loaded resume.
        Wait.until(() -> ratio.getText().length() > 0);
        // Completeness is a fractional string; for example "0.456" times 100 is about 45.6, and
        // the int cast truncates it to 45, so the expected text is "简历完整度：45%".
        int percent = (int) (Float.valueOf(AppContext.resume.getCompleteness()) * 100);
        assertEquals("简历完整度：" + percent + "%", ratio.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.progress_view).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.myInfo_message)
                .findViewById(R.id.my_info_item_update).getVisibility());

        // Package prefix shared by every expected screen's class name.
        String p = "com.miralor.noodles.mobile.stu.ui.";
        row(home, R.id.myInfo_head_layout, p + "mypage.resume.main.ResumeMasterActivity", true);
        row(home, R.id.myinfo_send_history, p + "myinfo.mydelivery.MyDeliveryListActivity", true);
        row(home, R.id.myInfo_enterprise_test, p + "mypage.ExamRecordMasterActivity", true);
        row(home, R.id.myInfo_message, p + "mypage.EventsListActivity", true);
        // The collections' screen comes with the posting details' work
        row(home, R.id.myInfo_collection, p + "mypage.CollectViewActivity", false);
        // Each row call consumes the intent its click started, so no row's check can see another
        // row's screen.
        row(home, R.id.myInfo_feedback, p + "settings.NewFeedBack.FeedBackActivity", true);
        row(home, R.id.myInfo_setting, p + "settings.SettingsMasterActivity", true);
    }

    @Test
    public void signOutAsksThenRestartsHomeSignedOut() {
        TestAccounts.signIn("13700001402", "secret1");
        NewHomeActivity home = mineTab();
        home.findViewById(R.id.myInfo_quit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出登录吗？", shadowOf(confirm).getMessage().toString());
        // The positive button confirms sign-out; the steps that follow run only after it.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Wait.until returns the started intent once it is not null, because the restart happens
        // asynchronously.
        Intent restart = Wait.until(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(NewHomeActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Sign-out must remove the account of the app's type from AccountManager.
        assertEquals(0, AccountManager.get(home).getAccountsByType(NoodlesAccount.ACCOUNT_TYPE).length);

        // The restarted home's tasks ask for one sign-in; home then holds the new user's profile and resume
        TestBackend.get().createUser("13700001403", "secret1");
        // The new user is created on the backend before this point, so the credentials typed below
        // can sign in; the home is built from the restart intent the signed-out home sent.
        NewHomeActivity again = Robolectric.buildActivity(NewHomeActivity.class, restart).setup().get();
        // The first activity the restarted home starts is the login screen it asks for.
        Intent asked = Wait.until(() -> shadowOf(again).getNextStartedActivity());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        ((EditText) login.findViewById(R.id.et_login)).setText("13700001403");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        // This button submits the phone and password typed above.
        login.findViewById(R.id.login_other_button).performClick();
        // AppContext.user and AppContext.resume are static state shared across screens; waiting on
        // both shows that home reloaded the profile and the resume for the new phone.
        Wait.until(() -> AppContext.user != null && "13700001403".equals(AppContext.user.getUsername())
                && AppContext.resume != null && "13700001403".equals(AppContext.resume.getPhone()));
        // Drains every remaining started intent; resolveActivity also maps implicit intents to a
        // class, so any second login request fails the test.
        for (Intent started; (started = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertNotEquals(LoginActivity.class.getName(), started.resolveActivity(again.getPackageManager()).getClassName());
        }
    }

    /**
     * Builds home, switches to tab 3 and idles the main looper so the mine fragment's views exist
     * before callers look them up.
     */
    private static NewHomeActivity mineTab() {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Clicks the row and checks the screen it starts, and that the manifest holds that screen. */
    private static void row(NewHomeActivity home, int row, String screen, boolean declared) {
        home.findViewById(row).performClick();
        // Each click records exactly one started intent, and taking it here keeps the queue
        // aligned for the next row.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen, started.getComponent().getClassName());
        if (declared) {
            // The class name is passed as the assertion message, so a failure names the screen the
            // manifest lacks.
            assertNotNull(screen, home.getPackageManager().resolveActivity(started, 0));
        }
    }
}
