/*
 * Covers the basic-information screen of a resume. One test saves each field through its detail
 * pane and then reopens the screen with the stored resume to see every value shown again. Several
 * tests enter empty, malformed, too-long or future values and compare the toast from the save
 * action with the matching validation message. The avatar test handles the camera and crop screens
 * by hand: takePhoto answers the camera intent and returns the crop intent it starts, and
 * cropAndReturn runs the cropper and hands its result back. The helpers attempt, save and open
 * share one order: open the row, fill the first child of the "detail" fragment, idle the main
 * looper, tap the save text, and idle again.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.Sections;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.ResumeMasterActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeItemView;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.springframework.social.noodles.api.ResumeOperations;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import roboguice.RoboGuice;
import roboguice.activity.RoboActionBarActivity;

/**
 * Basic information, each field edited in its detail pane, saved to the resume and shown
 * again; and the checks Validator makes before a field is saved.
 */
@RunWith(AppTestRunner.class)
public class ResumeBaseInfoMasterActivityTest {

    @Test
    public void editsAndSavesEachField() {
        TestAccounts.signIn("13700001201", "secret1");
        // Each test signs in a different account, so every test starts from a new, empty resume.
        ResumeBaseInfoMasterActivity screen = open(resume());

        save(screen, R.id.id_resume_name, v -> ((TextView) v).setText("张三"));
        // Taps the second radio button; the reopened screen shows it as "女".
        save(screen, R.id.id_resume_gender, v -> ((RadioGroup) v).getChildAt(1).performClick());
        // The month counts from 0, so 4 is May, which is shown below as "1995-05-20".
        save(screen, R.id.id_resume_birthday, v -> pickDate(v, 1995, 4, 20));
        save(screen, R.id.id_resume_residence, v -> ((TextView) v).setText("宜昌"));
        save(screen, R.id.id_resume_phone, v -> ((TextView) v).setText("13912345678"));
        save(screen, R.id.id_resume_email, v -> ((TextView) v).setText("zh@example.com"));

        // what the backend stored, shown again
        Resume stored = Wait.until(() -> {
            // The email was the last field saved, so the resume is taken once its email is stored
            // and then used to reopen the screen.
            Resume r = resume();
            return "zh@example.com".equals(r.getEmail()) ? r : null;
        });
        // A second screen is opened from the stored resume, not from the one edited above, so the
        // rows show what the backend kept.
        ResumeBaseInfoMasterActivity again = open(stored);
        assertEquals("张三", row(again, R.id.id_resume_name));
        assertEquals("女", row(again, R.id.id_resume_gender));
        assertEquals("1995-05-20", row(again, R.id.id_resume_birthday));
        assertEquals("宜昌", row(again, R.id.id_resume_residence));
        assertEquals("13912345678", row(again, R.id.id_resume_phone));
        assertEquals("zh@example.com", row(again, R.id.id_resume_email));

        // up from the list goes to the overview
        assertTrue(again.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // The Up target is the parent activity declared for this screen, read here through
        // NavUtils.
        assertEquals(ResumeMasterActivity.class.getName(),
                NavUtils.getParentActivityIntent(again).getComponent().getClassName());
    }

    @Test
    public void requiredFieldsMustBeFilled() {
        TestAccounts.signIn("13700001202", "secret1");
        ResumeBaseInfoMasterActivity screen = open(resume());

        // A name made only of spaces counts as no name.
        assertEquals(screen.getString(R.string.resume_msg_no_name),
                attempt(screen, R.id.id_resume_name, v -> ((TextView) v).setText("  ")));
        // On a new account the gender and birthday are unset, so saving them unchanged gives their
        // "no" messages.
        assertEquals(screen.getString(R.string.resume_msg_no_gender),
                attempt(screen, R.id.id_resume_gender, v -> { }));
        assertEquals(screen.getString(R.string.resume_msg_no_birthday),
                attempt(screen, R.id.id_resume_birthday, v -> { }));
        // Cleared phone, email and residence fields each get their own "empty" message.
        assertEquals(screen.getString(R.string.resume_msg_empty_phone),
                attempt(screen, R.id.id_resume_phone, v -> ((TextView) v).setText("")));
        assertEquals(screen.getString(R.string.resume_msg_empty_email),
                attempt(screen, R.id.id_resume_email, v -> ((TextView) v).setText("")));
        assertEquals(screen.getString(R.string.resume_msg_empty_residence),
                attempt(screen, R.id.id_resume_residence, v -> ((TextView) v).setText("")));
    }

    @Test
    public void valuesMustHaveTheirForm() {
        TestAccounts.signIn("13700001203", "secret1");
        ResumeBaseInfoMasterActivity screen = open(resume());

        // A name that contains a digit is refused with the Chinese-or-English-only message.
        assertEquals(screen.getString(R.string.resume_msg_name_only_chinese_english),
                attempt(screen, R.id.id_resume_name, v -> ((TextView) v).setText("张3")));
        // Eleven digits alone are not enough; this number is refused as an incorrect phone.
        assertEquals(screen.getString(R.string.resume_msg_incorrect_phone),
                attempt(screen, R.id.id_resume_phone, v -> ((TextView) v).setText("12345678901")));
        // An address with no dot after the @ is refused as an incorrect email.
        assertEquals(screen.getString(R.string.resume_msg_incorrect_email),
                attempt(screen, R.id.id_resume_email, v -> ((TextView) v).setText("zh@example")));
        // A residence that is not among the cities the screen loaded gets the no-city message.
        assertEquals(screen.getString(R.string.resume_msg_no_city),
                attempt(screen, R.id.id_resume_residence, v -> ((TextView) v).setText("纽约")));
    }

    @Test
    public void lengthsAreBounded() {
        TestAccounts.signIn("13700001204", "secret1");
        ResumeBaseInfoMasterActivity screen = open(resume());

        // The 13-character name, spaces included, is refused for its length.
        assertEquals(screen.getString(R.string.resume_info_name_invalidate_length),
                attempt(screen, R.id.id_resume_name, v -> ((TextView) v).setText("Zhang Sanfeng")));
        assertEquals(screen.getString(R.string.resume_msg_email_too_short),
                attempt(screen, R.id.id_resume_email, v -> ((TextView) v).setText("z@e.c")));
    }

    @Test
    public void birthdayCannotBeInTheFuture() {
        TestAccounts.signIn("13700001205", "secret1");
        ResumeBaseInfoMasterActivity screen = open(resume());

        // The first of January next year is always in the future, whatever day the test runs.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        assertEquals(screen.getString(R.string.resume_birthday_is_future),
                attempt(screen, R.id.id_resume_birthday, v -> pickDate(v, nextYear, 0, 1)));
        // A refused birthday is not saved: the stored resume still has none.
        assertNull(resume().getBirthday());
    }

    /** A photo taken with the camera, cropped square, uploaded and named in the resume. */
    @Test
    public void changesTheAvatar() throws Exception {
        TestAccounts.signIn("13700001206", "secret1");
        // The controller is kept so the screen can be paused, stopped and destroyed at the end of
        // the test.
        ActivityController<ResumeBaseInfoMasterActivity> controller = opened(resume());
        ResumeBaseInfoMasterActivity screen = controller.get();

        Intent crop = takePhoto(screen, true);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        cropAndReturn(screen, crop);

        // Polls until the upload has put an image reference into the resume.
        String img = Wait.until(() -> resume().getImg());
        File uploaded = new File(Uri.parse(img).getPath());
        // The uploaded file's name ends in "cropped.jpg", which shows the crop output was uploaded
        // rather than the camera's file.
        assertTrue(img, uploaded.getName().endsWith("cropped.jpg"));
        BufferedImage square = ImageIO.read(uploaded);
        // The upload is square even though the photo was 320 by 240.
        assertEquals(square.getWidth(), square.getHeight());

        // a photo the crop can't read
        crop = takePhoto(screen, false);
        // When no photo was written, the cropper has already ended with RESULT_ERROR once setup is
        // done.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        assertEquals(Crop.RESULT_ERROR, shadowOf(cropper).getResultCode());
        ShadowToast.reset();
        // Handed back, the error shows the crop-error toast, and the next checks show the stored
        // image is still the earlier upload.
        shadowOf(screen).receiveResult(crop, Crop.RESULT_ERROR, shadowOf(cropper).getResultIntent());
        assertEquals(screen.getString(R.string.crop_error), ShadowToast.getTextOfLatestToast());
        assertEquals(img, resume().getImg());

        // a new avatar, and the user leaves at once; the blank photo shows no face
        TextView hint = (TextView) screen.findViewById(R.id.check_info_hint);
        // A new photo is cropped and returned, and the screen is then finished and torn down at
        // once.
        cropAndReturn(screen, takePhoto(screen, true));
        screen.finish();
        controller.pause().stop().destroy();
        // The hint view was fetched before teardown, so the wait shows the upload's outcome still
        // reaches it after the screen is destroyed.
        Wait.until(() -> screen.getString(R.string.head_photo_not_checked_hint).equals(hint.getText().toString()));
    }

    /**
     * Runs the crop the screen started and hands its result back. The crop frame is placed by a
     * background job and a tap before it is ignored, so done is tapped until the cropper finishes.
     */
    private static void cropAndReturn(ResumeBaseInfoMasterActivity screen, Intent crop) {
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        View done = cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done);
        // performClick returns true only when a listener handles the tap. Each poll taps again,
        // and the wait ends only when a tap has made the cropper finish.
        Wait.until(() -> done.performClick() && cropper.isFinishing());
        // The cropper's result code and data reach the screen under the crop intent, as the
        // framework would deliver them.
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Taps the avatar, takes a photo (the camera writes it, or nothing); returns the crop it starts. */
    private static Intent takePhoto(ResumeBaseInfoMasterActivity screen, boolean written) throws Exception {
        screen.findViewById(R.id.id_resume_avatar).performClick();
        // Item 1 of the avatar's dialog starts the camera.
        Sections.choose(1);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the file the content URI the camera is given stands for
        Uri shared = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's last segment names the file in the cache directory.
        File photo = new File(screen.getCacheDir(), shared.getLastPathSegment());
        // Deleting the file first means that, when written is false, no file is left from an
        // earlier call, so the crop finds nothing to read.
        photo.delete();
        if (written) {
            // A blank 320 by 240 image, written as PNG, is the camera's photo.
            ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", photo);
        }
        // The camera's reply is OK with an empty intent; the photo itself is the file named in
        // EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The screen answers the camera's result by starting the crop for a result, and that
        // intent is returned.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /**
     * Reads the signed-in user's resume through the ResumeOperations instance injected into the
     * app.
     */
    static Resume resume() {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication())
                .getInstance(ResumeOperations.class).getResume();
    }

    /** Opens the screen as the overview does (its screen comes later), and lets it load the cities. */
    static ResumeBaseInfoMasterActivity open(Resume resume) {
        return opened(resume).get();
    }

    /**
     * Starts the screen from a bare activity, with the resume as its starter passes it, and
     * returns the controller so callers can also drive its lifecycle.
     */
    static ActivityController<ResumeBaseInfoMasterActivity> opened(Resume resume) {
        Activity overview = Robolectric.setupActivity(RoboActionBarActivity.class);
        ResumeBaseInfoMasterActivity.startBaseInfoActivity(overview, resume);
        ActivityController<ResumeBaseInfoMasterActivity> screen = Robolectric.buildActivity(ResumeBaseInfoMasterActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup();
        // Unlike Sections.idle, this needs a progress dialog to have appeared and then closed, so
        // it cannot end before loading has begun.
        Wait.until(() -> {
            Dialog progress = ShadowDialog.getLatestDialog();
            return progress != null && !progress.isShowing();
        });
        return screen;
    }

    /** Opens a row's detail pane, fills its editor and taps save; returns the toast, if any. */
    static String attempt(ResumeBaseInfoMasterActivity screen, int row, Consumer<View> fill) {
        // Clearing the toasts first means a null result shows the save raised no toast.
        ShadowToast.reset();
        screen.findViewById(row).performClick();
        View editor = ((ViewGroup) screen.getSupportFragmentManager().findFragmentByTag("detail").getView())
                .getChildAt(0);
        // The editor is the first child of the root of the "detail" fragment.
        fill.accept(editor);
        shadowOf(Looper.getMainLooper()).idle();
        // The save action is found by its visible text, not by an id.
        clickText(screen, screen.getString(R.string.resume_save));
        // Idling again lets the validation toast, or the start of the save, happen before the
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void save(ResumeBaseInfoMasterActivity screen, int row, Consumer<View> fill) {
        // Meant for valid input. The wait that follows requires a latest dialog to exist, the
        // detail pane to be hidden and that dialog to be closed.
        attempt(screen, row, fill);
        // back on the items with the save under way
        Wait.until(() -> screen.getSupportFragmentManager().findFragmentByTag("detail").isHidden()
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    static void pickDate(View birthday, int year, int month, int day) {
        // The month counts from 0. The latest dialog must be the picker that this tap opened, or
        // the cast fails.
        birthday.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String row(ResumeBaseInfoMasterActivity screen, int row) {
        // The right-hand text of the row, where the screen shows the field's value.
        return ((ResumeItemView) screen.findViewById(row)).getRightText().toString();
    }

    /** Taps the view showing the text, e.g. a menu item's action view. */
    public static void clickText(Activity screen, String text) {
        // Taps the first view whose text matches; if none matches, get(0) throws
        // IndexOutOfBoundsException.
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
