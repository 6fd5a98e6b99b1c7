package com.miralor.noodles.mobile.stu.ui.mypage.resume;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;
import com.miralor.noodles.mobile.stu.Wait;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.springframework.social.noodles.api.ResumeOperations;

import java.util.ArrayList;
import java.util.function.BiConsumer;

import roboguice.RoboGuice;
import roboguice.activity.RoboActionBarActivity;

/**
 * Helpers of the resume sections' tests: a new user's section screen opened as the overview
 * opens it, the resume read back with the app's own client, taps on the save action and dates.
 */
public final class Sections {

    private Sections() {
    }

    public static ResumeOperations operations() {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(ResumeOperations.class);
    }

    /** What the backend stores for the signed-in user. */
    public static Resume resume() {
        return operations().getResume();
    }

    /**
     * Signs a new user in and opens the section with the resume loaded from the backend, through
     * the starter the overview calls.
     */
    public static <A extends Activity> A open(String phone, Class<A> screen, BiConsumer<Context, Resume> starter) {
        TestAccounts.signIn(phone, "secret1");
        return open(screen, starter, resume());
    }

    /** Opens the section with the resume given, through the starter the overview calls. */
    public static <A extends Activity> A open(Class<A> screen, BiConsumer<Context, Resume> starter, Resume resume) {
        Activity overview = Robolectric.setupActivity(RoboActionBarActivity.class);
        starter.accept(overview, resume);
        A opened = Robolectric.buildActivity(screen, shadowOf(overview).getNextStartedActivity()).setup().get();
        idle();
        return opened;
    }

    /** Lets the main looper run until no progress dialog shows. */
    public static void idle() {
        Wait.until(() -> {
            Dialog progress = ShadowDialog.getLatestDialog();
            return progress == null || !progress.isShowing();
        });
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the save action of the pane showing. */
    public static void save(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string.resume_save),
                View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the list dialog that a row opens, not a save's progress dialog shown beside it, and
     * taps one of its items.
     */
    public static void choose(int which) {
        AlertDialog list = Wait.until(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof AlertDialog && shown.isShowing() && ((AlertDialog) shown).getListView() != null) {
                    return (AlertDialog) shown;
                }
            }
            return null;
        });
        shadowOf(list).clickOnItem(which);
    }

    /** Taps a date field and sets the date in its picker (month from 0). */
    public static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
