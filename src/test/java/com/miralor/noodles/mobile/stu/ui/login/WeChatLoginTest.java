/*
 * Drives the login screen's WeChat button, with three system properties deciding whether WeChat
 * counts as installed, whether the user cancels and which openid comes back. On success the test
 * waits for the login screen to finish. It then reads the one account of the app's type from
 * AccountManager and checks its name, password and auth token. On failure it checks the toast text
 * and that no account was stored. System properties live for the whole JVM, so clearStub removes
 * all three after each test.
 */
package com.miralor.noodles.mobile.stu.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;

import com.miralor.noodles.mobile.library.account.NoodlesAccount;
import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign in with WeChat through the social service stand-in (system properties stub.wechat.*).
 */
@RunWith(AppTestRunner.class)
public class WeChatLoginTest {

    /**
     * Runs after every test, so a property set here cannot leave WeChat installed or cancelling
     * for a later test.
     */
    @After
    public void clearStub() {
        System.clearProperty("stub.wechat.installed");
        System.clearProperty("stub.wechat.cancel");
        System.clearProperty("stub.wechat.openid");
    }

    @Test
    public void signInWithWeChat() throws Exception {
        // Both properties must be set before the click; the openid set here is the one the
        // expected account name is built from.
        System.setProperty("stub.wechat.installed", "true");
        System.setProperty("stub.wechat.openid", "wechat-b2");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_wechat_button).performClick();

        // Sign-in finishes asynchronously, and the login screen finishing is the signal that the
        // account has been written.
        Wait.until(login::isFinishing);
        AccountManager manager = AccountManager.get(login);
        // If sign-in stored no account, index 0 throws ArrayIndexOutOfBoundsException instead of
        // failing an assertion.
        Account account = manager.getAccountsByType(NoodlesAccount.ACCOUNT_TYPE)[0];
        // the name the backend gave the WeChat user
        assertEquals("wx_wechat-b2", account.name);
        assertEquals("dummy_password", manager.getPassword(account));
        assertNotNull(manager.peekAuthToken(account, NoodlesAccount.AUTH_TOKEN_TYPE));
        // WeChat answers the app through its exported callback screen
        assertTrue(login.getPackageManager()
                .getActivityInfo(new ComponentName(login, WXEntryActivity.class), 0).exported);
    }

    @Test
    public void noClientOrCancelShowsWhy() {
        // No property is set yet, so this click takes the not-installed path, and the toast is
        // read without waiting.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_wechat_button).performClick();
        assertEquals(login.getString(R.string.client_not_installed), ShadowToast.getTextOfLatestToast());

        // The same activity is clicked again; the two properties switch it to the cancel path,
        // whose toast arrives asynchronously and so is waited for.
        System.setProperty("stub.wechat.installed", "true");
        System.setProperty("stub.wechat.cancel", "true");
        login.findViewById(R.id.login_wechat_button).performClick();
        Wait.until(() -> login.getString(R.string.auth_cancel).equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled sign-in must leave AccountManager with no account of the app's type.
        assertEquals(0, AccountManager.get(login).getAccountsByType(NoodlesAccount.ACCOUNT_TYPE).length);
    }
}
