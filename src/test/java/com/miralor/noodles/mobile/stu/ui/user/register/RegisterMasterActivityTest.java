/*
 * Walks the register and forgotten-password flows of one screen, which picks its flow from the
 * intent's data URI (the register or forget-password path resource). The screen shows a
 * phone-and-code step, then a password step held in a fragment tagged "password". Tests either
 * start from the login screen and rebuild the started intent, or build the screen directly with
 * build and open. Most checks click a button and compare the latest toast with a string resource.
 * Codes are read from the test backend by phone and behavior, 0 for register and 1 for reset. The
 * countdown service is run by hand because Robolectric doesn't start services itself.
 */
package com.miralor.noodles.mobile.stu.ui.user.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.miralor.noodles.mobile.library.account.NoodlesAccount;
import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestBackend;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.login.LoginActivity;
import com.miralor.noodles.mobile.stu.ui.user.register.service.MsgCountdownService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Register and reset a forgotten password, from the login screen; the checks of the phone,
 * code and password steps.
 */
@RunWith(AppTestRunner.class)
public class RegisterMasterActivityTest {

    @Test
    public void registerNewAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        // The login screen starts registration for a result, so the intent is taken from the
        // pending for-result starts.
        RegisterMasterActivity register = started(login);

        toPasswordStep(register, "13700000301", 0);
        type(register, R.id.password_new_edit, "secret301");
        type(register, R.id.password_confirm_edit, "secret301");
        register.findViewById(R.id.password_complete_button).performClick();

        // Finishing marks the password step as accepted; the result is then handed to the login
        // screen by hand.
        Wait.until(register::isFinishing);
        returnTo(login, register);
        // The login screen is expected to fill its phone field from the returned result.
        assertEquals("13700000301", text(login, R.id.et_login));
        assertNotNull(TestBackend.get().tokenFor("13700000301"));
    }

    @Test
    public void resetForgottenPasswordThenSignIn() {
        TestBackend.get().createUser("13700000302", "old302");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        RegisterMasterActivity reset = started(login);

        // Behavior 1 asks for and reads the reset code rather than the register one.
        toPasswordStep(reset, "13700000302", 1);
        type(reset, R.id.password_new_edit, "new302");
        type(reset, R.id.password_confirm_edit, "new302");
        reset.findViewById(R.id.password_complete_button).performClick();

        Wait.until(reset::isFinishing);
        returnTo(login, reset);
        type(login, R.id.et_password, "new302");
        // A sign-in with the new password shows the reset reached the backend; the account manager
        // then holds an account of the app's type named by the phone.
        login.findViewById(R.id.login_other_button).performClick();
        Wait.until(login::isFinishing);
        assertEquals("13700000302",
                AccountManager.get(login).getAccountsByType(NoodlesAccount.ACCOUNT_TYPE)[0].name);
    }

    @Test
    public void phoneAndCodeChecksShowWhy() {
        // The user is created first so that asking for a register code for this phone hits the
        // already-registered case.
        TestBackend.get().createUser("13700000303", "secret303");
        RegisterMasterActivity register = open(R.string.register_path);
        // An empty field, a seven-digit number and an already registered number each get their own
        // toast, in that order.
        assertEquals(register.getString(R.string.phone_number_edit_hints), askCode(register, ""));
        assertEquals(register.getString(R.string.phone_number_edit_hint), askCode(register, "1370000"));
        assertEquals(register.getString(R.string.phone_number_registered), askCode(register, "13700000303"));

        type(register, R.id.phone_number_edit, "13700000304");
        register.findViewById(R.id.phone_captcha_button).performClick();
        // Waits until the backend holds a code, so the next tap with the code field still empty
        // tests the missing-code case and not a pending request.
        Wait.until(() -> TestBackend.get().captchaFor("13700000304", 0));
        assertEquals(register.getString(R.string.phone_captcha_edit_hint), tap(register, R.id.phone_number_button));
        type(register, R.id.phone_captcha_edit, "wrong");
        assertEquals(register.getString(R.string.identifying_code_invalid), tap(register, R.id.phone_number_button));

        // A second screen on the reset path gives the opposite check: a number with no account
        // can't get a reset code.
        RegisterMasterActivity reset = open(R.string.forget_password_path);
        assertEquals(reset.getString(R.string.phone_number_not_registered), askCode(reset, "13700000305"));
    }

    @Test
    public void passwordRulesShowWhy() {
        RegisterMasterActivity register = open(R.string.register_path);
        toPasswordStep(register, "13700000306", 0);
        // Empty fields are reported first for the new password, then for the confirmation.
        assertEquals(register.getString(R.string.input_confirm_new_password), complete(register, "", ""));
        assertEquals(register.getString(R.string.input_confirm_password), complete(register, "abc123", ""));
        // Five characters, one fewer than the six of the other passwords here, bring the length
        // hint even though both fields match.
        assertEquals(register.getString(R.string.register_password_length_hint), complete(register, "abc12", "abc12"));
        // Same length and allowed characters, but the confirmation differs in its last character.
        assertEquals(register.getString(R.string.password_fragment_psw_hint), complete(register, "abc123", "abc124"));
        // The underscore is the only change from a valid-looking password, so the format hint
        // comes from the character rule.
        assertEquals(register.getString(R.string.register_password_format_hint), complete(register, "abc_123", "abc_123"));
        // None of the rejected attempts may have created the account.
        assertNull(TestBackend.get().tokenFor("13700000306"));
    }

    @Test
    public void codeCheckedWhileTheScreenIsAwayLeadsOnOnReturn() {
        // A controller is kept so the test can drive pause, stop, restart and resume itself.
        ActivityController<RegisterMasterActivity> screen = build(R.string.register_path).setup();
        RegisterMasterActivity register = screen.get();
        type(register, R.id.phone_number_edit, "13700000308");
        register.findViewById(R.id.phone_captcha_button).performClick();
        type(register, R.id.phone_captcha_edit, Wait.until(() -> TestBackend.get().captchaFor("13700000308", 0)));
        register.findViewById(R.id.phone_number_button).performClick();
        // the user leaves before the check comes back
        screen.pause().stop().saveInstanceState(new Bundle());
        // The check's answer arrives while the screen is stopped; the wait ends once the password
        // fragment has been un-hidden on the stopped screen.
        Wait.until(() -> !register.getSupportFragmentManager().findFragmentByTag("password").isHidden());
        screen.restart().resume();
        // After coming back, the password field must actually be visible, not just un-hidden in
        // the fragment manager.
        assertTrue(register.findViewById(R.id.password_new_edit).isShown());
    }

    @Test
    public void codeCanBeAskedAgainWhenTheCountdownEnds() {
        RegisterMasterActivity register = open(R.string.register_path);
        type(register, R.id.phone_number_edit, "13700000307");
        register.findViewById(R.id.phone_captcha_button).performClick();
        // runs the countdown service the screen starts once the code is sent, as the system would
        Intent countdown = Wait.until(() -> shadowOf(register).getNextStartedService());
        // Flags 0 and start id 1 stand for a first, plain start command.
        Robolectric.buildService(MsgCountdownService.class, countdown).create().startCommand(0, 1);
        Button resend = (Button) register.findViewById(R.id.phone_captcha_button);

        // After 30 seconds the button still counts down and is disabled; after 31 more (61 in all)
        // it is back to the get-code text and enabled, so the countdown ends after 30 and by 61
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(resend.getText().toString().endsWith("s后重发"));
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(register.getString(R.string.register_get_code), resend.getText().toString());
        assertTrue(resend.isEnabled());
    }

    @Test
    public void countdownGoesOnWhenTheScreenTurns() {
        ActivityController<RegisterMasterActivity> screen = build(R.string.register_path).setup();
        type(screen.get(), R.id.phone_number_edit, "13700000309");
        screen.get().findViewById(R.id.phone_captcha_button).performClick();
        // The intent of the countdown service the screen asked for, used to run it as in the test
        // above.
        Intent countdown = Wait.until(() -> shadowOf(screen.get()).getNextStartedService());
        ServiceController<MsgCountdownService> service =
                Robolectric.buildService(MsgCountdownService.class, countdown).create().startCommand(0, 1);

        // recreate replaces the activity, so screen.get() from here on returns the new instance.
        screen.recreate();
        // stops the service if the screen asked to, as the system would
        if (shadowOf(screen.get()).getNextStoppedService() != null) {
            service.destroy();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds after the turn, the new instance's button still shows the countdown label,
        // so the countdown has reached the new screen.
        assertTrue(((Button) screen.get().findViewById(R.id.phone_captcha_button)).getText().toString().endsWith("s后重发"));
    }

    private static RegisterMasterActivity open(int path) {
        // setup() runs create, start and resume, leaving the screen ready for clicks.
        return build(path).setup().get();
    }

    private static ActivityController<RegisterMasterActivity> build(int path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterMasterActivity.class)
                .setData(Uri.parse(RuntimeEnvironment.getApplication().getString(path)));
        return Robolectric.buildActivity(RegisterMasterActivity.class, intent);
    }

    private static RegisterMasterActivity started(Activity from) {
        // Peeks rather than takes the pending start, so that returnTo can later take the same
        // request to pair with the result.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(RegisterMasterActivity.class, intent).setup().get();
    }

    /** Hands the finished screen's result back to the login screen that started it. */
    private static void returnTo(LoginActivity login, Activity screen) {
        ShadowActivity finished = shadowOf(screen);
        // This takes the request that started() only peeked at and delivers the finished screen's
        // code and data to it.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                finished.getResultCode(), finished.getResultIntent());
    }

    /** Asks for a code by text message and types the one the backend sent; on to the password step. */
    private static void toPasswordStep(RegisterMasterActivity screen, String phone, int behavior) {
        type(screen, R.id.phone_number_edit, phone);
        screen.findViewById(R.id.phone_captcha_button).performClick();
        // Waits until the backend has a code for this phone and behavior and types it as the user
        // would.
        type(screen, R.id.phone_captcha_edit, Wait.until(() -> TestBackend.get().captchaFor(phone, behavior)));
        screen.findViewById(R.id.phone_number_button).performClick();
        // The password step counts as reached only when its field is shown.
        Wait.until(() -> screen.findViewById(R.id.password_new_edit).isShown());
    }

    private static String askCode(RegisterMasterActivity screen, String phone) {
        type(screen, R.id.phone_number_edit, phone);
        return tap(screen, R.id.phone_captcha_button);
    }

    private static String complete(RegisterMasterActivity screen, String password, String confirm) {
        type(screen, R.id.password_new_edit, password);
        type(screen, R.id.password_confirm_edit, confirm);
        return tap(screen, R.id.password_complete_button);
    }

    /** Clicks the view and waits for the toast it brings. */
    private static String tap(Activity screen, int id) {
        // Clearing first keeps an earlier toast from being taken as the answer to this click.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        return Wait.until(ShadowToast::getTextOfLatestToast);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }
}
