/*
 * Drives the campus talk detail screen against the test backend. Each test signs in its own
 * account and opens the screen through open(). open() checks that the intent resolves to
 * CampusRecruitmentViewActivity and waits for the web view's load. The tests then work the toolbar
 * menu, buttons, the treasure view and the page's JavaScript interface. The menu and dialog
 * helpers idle the main looper before reading. Drawn text is read by intercepting Canvas.drawText.
 * Three nested classes replace page capture, the gallery insert and the system calendar. Effects
 * on the backend are checked through the app's injector (service) or raw HTTP (get).
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miralor.noodles.data.api.DeliveryInfo;
import com.miralor.noodles.mobile.library.util.FileUtils;
import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;
import com.miralor.noodles.mobile.stu.TestBackend;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.home.NewHomeActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.ResumeMasterActivity;
import com.miralor.noodles.mobile.stu.ui.recruitment.event.CalendarEventActivity;
import com.miralor.noodles.mobile.stu.ui.recruitment.treasure.TreasureView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.springframework.social.noodles.api.DeliveryOperations;
import org.springframework.social.noodles.api.RecruitmentInfoOperations;

import roboguice.RoboGuice;

/**
 * §D a campus talk's details: its page, delivering the resume, the star, the more-options sheet,
 * the treasure, the map and the calendar. Seed: talk 2 has treasure 1 (8.88, TB2026), talk 3
 * returns resumes, talk 1 is past and talk 5 to come (the backend keeps the seed's dates as far from
 * today as when it was written): the calendar case needs a talk to come.
 */
@RunWith(AppTestRunner.class)
public class CampusRecruitmentTest {

    @Test
    public void viewTalkAndOpenAnotherFromItsPage() {
        TestAccounts.signIn("13700001001", "secret1");
        CampusRecruitmentViewActivity talk = open(CampusRecruitmentViewActivity.createIntent(2));
        WebView page = page(talk);
        // The page URL carries ?app=1, while the browser and copy-link actions use the bare talk
        // URL.
        assertEquals("http://www.example.com/talks/2?app=1", shadowOf(page).getLastLoadedUrl());
        assertEquals(talk.getString(R.string.recruitment_activity_actionbar_title), talk.getSupportActionBar().getTitle());
        // A screen opened from createIntent hides back-home; one started from a page link shows
        // it.
        assertFalse(menu(talk).findItem(R.id.menu_backhome).isVisible());

        // Calling the WebViewClient directly plays a link click in the page; the client turns the
        // recruitment path into a new detail screen instead of loading it in place.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.example.com/Mobile/Recruitment/3");
        CampusRecruitmentViewActivity other = open(shadowOf(talk).getNextStartedActivity());
        assertEquals("http://www.example.com/talks/3?app=1", shadowOf(page(other)).getLastLoadedUrl());
        assertTrue(menu(other).findItem(R.id.menu_backhome).isVisible());
        menu(other).performIdentifierAction(R.id.menu_backhome, 0);
        Intent home = shadowOf(other).getNextStartedActivity();
        assertEquals(NewHomeActivity.class.getName(), home.getComponent().getClassName());
        // The flag is tested by bit mask, so other flags may be set alongside
        // FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void deliveryAnswers() throws Exception {
        TestAccounts.signIn("13700001002", "secret1");
        CampusRecruitmentViewActivity talk = open(CampusRecruitmentViewActivity.createIntent(1));
        // The first delivery to talk 1 succeeds, and the backend then holds exactly one delivery,
        // for that talk.
        assertEquals(talk.getString(R.string.delivery_success), deliver(talk));
        List<DeliveryInfo> stored = service(DeliveryOperations.class).getDeliveryInfo().getData();
        assertEquals(1, stored.size());
        assertEquals(Integer.valueOf(1), stored.get(0).getRecruitmentInfo().getId());
        // Delivering to the same talk a second time gives the already-delivered text.
        assertEquals(talk.getString(R.string.delivery_have_delivery_dialog), deliver(talk));
        CampusRecruitmentViewActivity returning = open(CampusRecruitmentViewActivity.createIntent(3));
        assertEquals(talk.getString(R.string.delivery_resume_change), deliver(returning));

        // Any other failure (here a talk the backend doesn't know) leads to the resume
        CampusRecruitmentViewActivity missing = Robolectric.buildActivity(CampusRecruitmentViewActivity.class,
                CampusRecruitmentViewActivity.createIntent(99)).setup().get();
        missing.findViewById(R.id.delivery_button).performClick();
        // The failure dialog has its own content and btn_complete views, so it is read here rather
        // than through deliver().
        View failure = dialog(missing).getView();
        assertEquals(talk.getString(R.string.delivery_failure_content),
                ((TextView) failure.findViewById(R.id.content)).getText().toString());
        failure.findViewById(R.id.btn_complete).performClick();
        assertEquals(ResumeMasterActivity.class.getName(),
                shadowOf(missing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void starAndUnstarTalk() throws Exception {
        TestAccounts.signIn("13700001003", "secret1");
        CampusRecruitmentViewActivity talk = open(CampusRecruitmentViewActivity.createIntent(1));
        // The star item toggles; the toast is awaited because the change goes through the backend
        // before the toast shows.
        menu(talk).performIdentifierAction(R.id.menu_star, 0);
        Wait.until(() -> talk.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Integer.valueOf(1), service(RecruitmentInfoOperations.class).getRecruitmentInfoById(1).getId());

        CampusRecruitmentViewActivity again = open(CampusRecruitmentViewActivity.createIntent(1));
        // A fresh screen for the same talk has to learn the star from the backend, so the check
        // waits until the item turns checked.
        Wait.until(() -> menu(again).findItem(R.id.menu_star).isChecked());
        menu(again).performIdentifierAction(R.id.menu_star, 0);
        Wait.until(() -> talk.getString(R.string.collect_dismiss).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(menu(again).findItem(R.id.menu_star).isChecked());
        // After unstarring, page 1 of 20 with an empty filter comes back with no entries.
        assertEquals(0, service(RecruitmentInfoOperations.class).pageRecruitmentInfoList(1, 20, "").next().size());
    }

    /**
     * The two shadows let the screenshot produce a picture and record the gallery insert instead
     * of decoding a bitmap file.
     */
    @Test
    @Config(shadows = {CapturingWebView.class, Gallery.class})
    public void moreOptionsBrowserLinkAndScreenshot() {
        TestAccounts.signIn("13700001004", "secret1");
        CampusRecruitmentViewActivity talk = open(CampusRecruitmentViewActivity.createIntent(1));
        more(talk, R.id.open_in_chrome);
        Intent browser = shadowOf(talk).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.com/talks/1", browser.getDataString());

        more(talk, R.id.copy_link);
        ClipboardManager clipboard = (ClipboardManager) talk.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.example.com/talks/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        more(talk, R.id.screenshot);
        // The toast is awaited before the directory is listed, so the file is complete.
        Wait.until(() -> talk.getString(R.string.toast_screenshot).equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(FileUtils.getScreenShot(talk)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // The gallery receives the saved file's own path, and the first broadcast the app sent
        // carries that file's Uri.
        assertEquals(List.of(saved[0].getPath()), Gallery.images);
        assertEquals(Uri.fromFile(saved[0]), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getData());
    }

    @Test
    public void treasureOpensAfterShare() throws Exception {
        // signIn returns the bearer token that the raw GET at the end uses.
        String token = TestAccounts.signIn("13700001005", "secret1");
        CampusRecruitmentViewActivity talk = open(CampusRecruitmentViewActivity.createIntent(2));
        View box = talk.findViewById(R.id.treasure_button);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        TreasureView treasure = (TreasureView) talk.findViewById(R.id.treasureView);
        assertEquals(View.VISIBLE, treasure.getVisibility());
        // The amount is not drawn until the treasure has been shared.
        assertFalse(texts(treasure).contains("8.88 元"));

        tapShare(treasure);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Inside the treasure's sheet the plain WeChat item is hidden; only moments is offered.
        assertEquals(View.GONE, sheet.getContentView().findViewById(R.id.wechat).getVisibility());
        sheet.getContentView().findViewById(R.id.wechat_moments).performClick();
        Wait.until(() -> texts(treasure).contains("8.88 元"));
        assertTrue(texts(treasure).contains("TB2026"));
        // The raw GET confirms that the backend recorded the treasure as opened, not only that the
        // view shows it.
        Wait.until(() -> get("/recruitment_info/2?include=treasure", token).contains("\"opened\":true"));
    }

    @Test
    public void venueOnMapAndTalkInCalendar() throws Exception {
        TestAccounts.signIn("13700001006", "secret1");
        CampusRecruitmentViewActivity talk = open(CampusRecruitmentViewActivity.createIntent(5));
        talk.findViewById(R.id.delivery_find).performClick();
        // The venue button starts a view intent on a map geocoder page for the talk's address.
        assertEquals("http://api.map.baidu.com/geocoder?address=东湖理工学院&output=html",
                shadowOf(talk).getNextStartedActivity().getDataString());

        // Registers the Calendar provider below under the calendar authority, so the event
        // screen's query reaches it.
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        ((CampusRecruitmentFragment.WebAppInterface) shadowOf(page(talk)).getJavascriptInterface("Android")).clockHandle();
        CalendarEventActivity calendar = Robolectric.buildActivity(CalendarEventActivity.class,
                shadowOf(talk).getNextStartedActivity()).setup().get();
        ListView events = (ListView) calendar.findViewById(android.R.id.list);
        // The provider returns a row only when the query passes the app's description as args[2],
        // so one row shows that the query matched on it.
        Wait.until(() -> events.getCount() == 1);
        // The add item uses an action view, so that view is clicked rather than the menu item.
        MenuItemCompat.getActionView(menu(calendar).findItem(R.id.menu_add)).performClick();
        Intent insert = shadowOf(calendar).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("锦程制造", insert.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("东湖理工学院 机械楼 105", insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        // The event's begin time must equal the talk's date in milliseconds as the backend gives
        // it.
        assertEquals(service(RecruitmentInfoOperations.class).getRecruitmentInfo(5).getDate().getTime(),
                insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(calendar.getString(R.string.calendar_events_description),
                insert.getStringExtra(CalendarContract.Events.DESCRIPTION));

        CampusRecruitmentViewActivity past = open(CampusRecruitmentViewActivity.createIntent(1));
        ((CampusRecruitmentFragment.WebAppInterface) shadowOf(page(past)).getJavascriptInterface("Android")).clockHandle();
        // For past talk 1, clockHandle shows the overdue toast instead of opening the calendar;
        // the idle runs it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(past.getString(R.string.recruitment_overdue), ShadowToast.getTextOfLatestToast());
    }

    /** A web view whose page (blank, the view's size) can be captured: Robolectric's captures none. */
    @Implements(WebView.class)
    public static class CapturingWebView extends ShadowWebView {
        /**
         * The real WebView being shadowed, read for its current size.
         */
        @RealObject
        private WebView mView;

        @Implementation
        protected Picture capturePicture() {
            Picture picture = new Picture();
            // Math.max keeps the recorded picture at least 1×1 even before layout gives the view a
            // size; with a 0×0 view, the picture is 1×1.
            picture.beginRecording(Math.max(mView.getWidth(), 1), Math.max(mView.getHeight(), 1));
            picture.endRecording();
            return picture;
        }
    }

    /**
     * The gallery: takes the image's path. Robolectric's bitmaps write no image the framework's
     * insertImage can decode (that needs its native graphics, which Linux on Arm lacks).
     */
    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        /**
         * Static and never cleared here, so it collects every insert made while this shadow is
         * installed.
         */
        static final List<String> images = new ArrayList<>();

        @Implementation
        protected static String insertImage(ContentResolver resolver, String path, String name, String description) {
            images.add(path);
            // Returns a content Uri numbered by insert count; the first insert ends in /1.
            return "content://media/external/images/media/" + images.size();
        }
    }

    /** The system calendar, holding one event the app added (the one with its description). */
    public static class Calendar extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor events = new MatrixCursor(new String[] {"_id", CalendarContract.Events.TITLE,
                    CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND});
            // The query must pass at least three selection args, with args[0] a time that parses
            // as a long; other queries get an empty cursor.
            if (getContext().getString(R.string.calendar_events_description).equals(args[2])) {
                // The event starts 1 ms and ends 2 ms after args[0]; for "1000" that is 1001 to
                // 1002, which keeps it inside a window that begins there.
                events.addRow(new Object[] {1, "青禾科技", Long.parseLong(args[0]) + 1, Long.parseLong(args[0]) + 2});
            }
            return events;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; the write methods below change nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The talk's screen the intent resolves to (by its action), once its page has loaded. */
    public static CampusRecruitmentViewActivity open(Intent intent) {
        // Resolving through the package manager checks that the manifest maps this intent to the
        // detail screen, including action-only intents started from a page link.
        assertEquals(CampusRecruitmentViewActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        CampusRecruitmentViewActivity talk = Robolectric.buildActivity(CampusRecruitmentViewActivity.class, intent)
                .setup().get();
        // Waits on the web view's last loaded URL, so callers get a screen whose page load has
        // been issued.
        Wait.until(() -> shadowOf(page(talk)).getLastLoadedUrl());
        return talk;
    }

    public static WebView page(FragmentActivity detail) {
        return (WebView) detail.findViewById(R.id.recruitment_view);
    }

    public static Menu menu(AppCompatActivity screen) {
        // Idling first lets an invalidated menu rebuild, so items reflect the latest star or
        // visibility state.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) screen.findViewById(R.id.action_bar)).getMenu();
    }

    /** Clicks delivery and gives the text the dialog shows, then closes it. */
    public static String deliver(FragmentActivity detail) {
        detail.findViewById(R.id.delivery_button).performClick();
        DeliveryDialogFragment dialog = dialog(detail);
        View content = dialog.getView();
        // The dialog's view is either a TextView itself or a group whose first child holds the
        // message.
        TextView text = (TextView) (content instanceof TextView ? content : ((ViewGroup) content).getChildAt(0));
        dialog.dismiss();
        // The idle commits the dismissal, so the next delivery's dialog lookup finds a new
        // fragment rather than this one.
        shadowOf(Looper.getMainLooper()).idle();
        return text.getText().toString();
    }

    public static DeliveryDialogFragment dialog(FragmentActivity detail) {
        // Waits until a fragment with this tag is attached, since the dialog appears only after
        // the delivery answer.
        return Wait.until(() -> (DeliveryDialogFragment) detail.getSupportFragmentManager()
                .findFragmentByTag("delivery_dialog_fragment"));
    }

    /** Opens the more-options sheet and clicks one of its items. */
    static void more(AppCompatActivity detail, int item) {
        menu(detail).performIdentifierAction(R.id.menu_more, 0);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The sheet must be showing before the click and must close after it.
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(item).performClick();
        assertFalse(sheet.isShowing());
    }

    /** Taps the treasure's share button where the view draws it. */
    static void tapShare(TreasureView treasure) {
        int w = treasure.getWidth();
        // The share button's geometry is 18 dp converted to pixels, with padding derived from 45%
        // of the width.
        int size = Math.round(18 * treasure.getResources().getDisplayMetrics().density);
        int padding = (int) ((w * 0.45F - size * 8) / 5.0F);
        // At density 1 with w = 480: size = 18, padding = (216 − 144) / 5 = 14, and y = height −
        // 480 + 160 + 96 + 14 + 27 = height − 183, with x at the centre.
        float y = treasure.getHeight() - w + w / 3 + (size + padding) * 3 + padding + size * 1.5F;
        // Only ACTION_DOWN is dispatched; the tap is expected to register on it, and the idle then
        // runs the view's handling.
        treasure.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 2F, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the view draws. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only the drawText(String, float, float, Paint) overload is recorded. The bitmap needs a
        // laid-out view with a nonzero size.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    public static <T> T service(Class<T> type) {
        // Uses the app's own injector, so the operations act under the account the test signed in.
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(type);
    }

    /** A GET to the backend as the user. */
    static String get(String path, String token) {
        try {
            // The backend listens on a local port that TestBackend reports; the token goes out as
            // a Bearer header.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestBackend.get().port() + path)
                    .openConnection();
            c.setRequestProperty("Authorization", "Bearer " + token);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Wrapping in UncheckedIOException lets callers, the Wait.until lambda among them,
            // call this without declaring IOException.
            throw new UncheckedIOException(e);
        }
    }
}
