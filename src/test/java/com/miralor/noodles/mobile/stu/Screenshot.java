/*
 * Drives the app under Robolectric along a new user's first start: the launcher's splash, the
 * start advertisement, login, registration through the replacement backend, sign-in, the
 * advertisement's countdown and the home feed. Each screen is reached by taking the intent the
 * previous activity started and building that activity from it. Wait.until runs the main looper
 * while backend calls finish on other threads. print and write idle the looper first and then read
 * the window's decor view, so both see the screen after pending layout and callbacks have run.
 */
package com.miralor.noodles.mobile.stu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miralor.noodles.mobile.stu.ui.home.NewHomeActivity;
import com.miralor.noodles.mobile.stu.ui.home.NoodlesSplashActivity;
import com.miralor.noodles.mobile.stu.ui.home.startadvertisiment.StartAdvertisingPagerActivity;
import com.miralor.noodles.mobile.stu.ui.login.LoginActivity;
import com.miralor.noodles.mobile.stu.ui.user.register.RegisterMasterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: what {@link Launch} runs. It opens the app from its launcher activity as a new user
 * does, prints each screen (activity and visible texts) and writes PNGs of the login screen and of
 * the home screen to target/screens.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Screenshot {

    /**
     * Registered at the shared backend by this run; the captcha lookup below is keyed on it.
     */
    private static final String PHONE = "13800000000";
    private static final String PASSWORD = "noodles1";

    @Test
    public void startChain() throws IOException {
        System.out.println("== replacement backend on http://127.0.0.1:" + TestBackend.get().port());
        // The launch intent is resolved from the manifest, so the chain starts where a device's
        // launcher would and not at a class chosen here.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(NoodlesSplashActivity.class, launcher).setup().get();
        print(splash);
        // open fails the run unless the splash started exactly the advertisement pager.
        Activity ad = open(StartAdvertisingPagerActivity.class, splash);
        print(ad);

        // A new user has no account: the start advertisement's request asks for the login screen
        LoginActivity login = (LoginActivity) open(LoginActivity.class, ad);
        print(login);
        write(login, "login.png");

        // The user signs up with 注册 there (the code is the one the backend sends), then signs in
        login.findViewById(R.id.register).performClick();
        // forResult is true because login starts registration for a result; the intent is only
        // peeked, so it stays queued for the later receiveResult, which takes it again to return
        // the result.
        Activity register = open(RegisterMasterActivity.class, login, true);
        type(register, R.id.phone_number_edit, PHONE);
        register.findViewById(R.id.phone_captcha_button).performClick();
        // The captcha button makes the app ask the backend for a code; Wait.until polls captchaFor
        // until it gives a non-null code, which is then typed as a user would.
        type(register, R.id.phone_captcha_edit, Wait.until(() -> TestBackend.get().captchaFor(PHONE, 0)));
        register.findViewById(R.id.phone_number_button).performClick();
        // The password fields show only once the backend has accepted the phone and code; while
        // isShown is false, Wait.until keeps polling.
        Wait.until(() -> register.findViewById(R.id.password_new_edit).isShown());
        print(register);
        type(register, R.id.password_new_edit, PASSWORD);
        type(register, R.id.password_confirm_edit, PASSWORD);
        register.findViewById(R.id.password_complete_button).performClick();
        Wait.until(register::isFinishing);
        // Robolectric does not deliver a finished activity's result on its own, so login's pending
        // request is taken and handed back with register's result code and intent.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        type(login, R.id.et_password, PASSWORD);
        print(login);
        login.findViewById(R.id.login_other_button).performClick();
        Wait.until(login::isFinishing);
        TextView countdown = (TextView) ad.findViewById(R.id.time);
        Wait.until(() -> countdown.getText().length() > 0);
        print(ad);
        // Three one-second steps of the main looper's clock play out the countdown; open below
        // then asserts that the advertisement started home.
        for (int second = 0; second < 3; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        Activity home = open(NewHomeActivity.class, ad);
        ListView feed = (ListView) home.findViewById(R.id.navigation_list);
        Wait.until(() -> feed.getCount() > 0);
        // One more second, so work posted with a delay after the feed loads has run before the
        // screen is printed and drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print(home);
        // getLatestDialog may be null or an earlier, already dismissed dialog; only one that is
        // still showing is reported.
        Dialog popUp = ShadowDialog.getLatestDialog();
        if (popUp != null && popUp.isShowing()) {
            System.out.println("== over it, the feed's pop-up advertisement (" + popUp.getOwnerActivity().getClass().getSimpleName() + ")");
        }
        write(home, "home.png");
    }

    /** The activity the given one started, opened. */
    private static Activity open(Class<? extends Activity> type, Activity from) {
        return open(type, from, false);
    }

    private static Activity open(Class<? extends Activity> type, Activity from, boolean forResult) {
        // Wait.until polls until an intent is there; getNextStartedActivity removes it from the
        // queue, while the for-result branch only peeks and yields the request's intent.
        Intent intent = Wait.until(() -> forResult ? shadowOf(from).peekNextStartedActivityForResult().intent
                : shadowOf(from).getNextStartedActivity());
        // Resolving through the package manager checks implicit and explicit intents alike against
        // the expected class.
        assertEquals(type.getName(), intent.resolveActivity(from.getPackageManager()).getClassName());
        // setup() runs create, start, post-create, resume and visible, so the returned screen is
        // laid out and ready for clicks.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void print(Activity activity) {
        // Idling first lets posted updates reach the views before their texts are collected.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder texts = new StringBuilder();
        texts(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden parent drops its whole subtree, so a gone panel contributes no texts even if
        // its own fields are VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their captions appear; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void write(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The decor view's size follows the w360dp-h640dp-xhdpi qualifiers: at xhdpi's density of
        // 2, that is about 720 by 1280 pixels. Native graphics mode makes draw render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens", name);
        // Creates target/screens on the first write; the path is relative to the JVM's working
        // directory.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // For PNG, a lossless format, the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== wrote " + file.getPath());
    }
}
