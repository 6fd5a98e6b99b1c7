/*
 * Tests the login screen. In the first test, a task that needs the account runs with no account
 * stored, so the account manager's authenticator starts the login screen. After the phone and
 * password are submitted, the task goes on and fetches the profile, and the account, its token and
 * its access grant are stored. The second test submits four wrong inputs in turn, reads the toast
 * each one shows, and checks that none of them added an account.
 */
package com.miralor.noodles.mobile.stu.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.miralor.noodles.data.api.User;
import com.miralor.noodles.mobile.library.account.AuthenticatedUserTask;
import com.miralor.noodles.mobile.library.account.NoodlesAccount;
import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestBackend;
import com.miralor.noodles.mobile.stu.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.springframework.social.noodles.api.UserOperations;

import roboguice.activity.RoboActivity;

/**
 * Sign in with phone and password, reached through the account manager from a task that needs
 * the account.
 */
@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    @Test
    public void signInWithPhoneAndPassword() {
        // The fake backend now knows this user, so the credentials entered below can succeed.
        TestBackend.get().createUser("13700000101", "secret1");
        // A plain activity hosts the task, so the login screen it starts can be caught on that
        // activity's shadow.
        Activity screen = Robolectric.setupActivity(RoboActivity.class);
        // The anonymous callbacks can only write through a final reference, so a one-slot array
        // holds the outcome. Either a user or an exception fills it, so the wait below ends on
        // failure too.
        final Object[] result = new Object[1];
        new AuthenticatedUserTask<User>(screen) {
            @Override
            protected User run(Account account) throws Exception {
                return get(UserOperations.class).fetchProfile();
            }

            @Override
            protected void onSuccess(User user) {
                result[0] = user;
            }

            @Override
            protected void onException(Exception e) {
                result[0] = e;
            }
        }.execute();

        // With no account the authenticator answers with the login screen
        Intent intent = Wait.until(() -> shadowOf(screen).getNextStartedActivity());
        // Resolving the intent finds the screen it leads to, whether or not the intent names its
        // component.
        assertEquals(LoginActivity.class.getName(),
                intent.resolveActivity(screen.getPackageManager()).getClassName());
        // The login screen is built from the authenticator's intent so that it carries whatever
        // that intent holds.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_login)).setText("13700000101");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.login_other_button).performClick();

        // The task goes on signed in: the app's client now sends the stored token
        Object user = Wait.until(() -> result[0]);
        // If an exception was stored instead, the message shows it.
        assertTrue(String.valueOf(user), user instanceof User);
        assertEquals("13700000101", ((User) user).getUsername());
        assertTrue(login.isFinishing());
        AccountManager manager = AccountManager.get(screen);
        // The first account of the app's type is the one just signed in.
        Account account = manager.getAccountsByType(NoodlesAccount.ACCOUNT_TYPE)[0];
        assertEquals("13700000101", account.name);
        assertNotNull(manager.peekAuthToken(account, NoodlesAccount.AUTH_TOKEN_TYPE));
        assertNotNull(manager.getUserData(account, "access_grant"));
    }

    @Test
    public void wrongInputShowsWhy() {
        TestBackend.get().createUser("13700000102", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The checks go in turn: empty phone, too-short phone, empty password, then wrong
        // password. Each expects its own string resource as the toast.
        assertEquals(login.getString(R.string.resume_msg_empty_phone), attempt(login, "", "secret1"));
        assertEquals(login.getString(R.string.resume_msg_incorrect_phone), attempt(login, "1370000", "secret1"));
        assertEquals(login.getString(R.string.update_password_null_toast), attempt(login, "13700000102", ""));
        assertEquals(login.getString(R.string.phone_password_incorrect), attempt(login, "13700000102", "secret2"));
        // None of the failed attempts may leave an account behind.
        assertEquals(0, AccountManager.get(login).getAccountsByType(NoodlesAccount.ACCOUNT_TYPE).length);
    }

    private static String attempt(LoginActivity login, String phone, String password) {
        // Clearing the toasts first makes the wait below return this attempt's toast, not the
        // previous attempt's.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.et_login)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.login_other_button).performClick();
        return Wait.until(ShadowToast::getTextOfLatestToast);
    }
}
