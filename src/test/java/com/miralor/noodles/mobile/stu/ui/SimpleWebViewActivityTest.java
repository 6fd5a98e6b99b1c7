/*
 * Signs a user in and lets home show its pop-up advertisement, then taps the picture and builds
 * the web-page screen from the intent that tap started. It checks the screen's title, the URL it
 * loaded, and that the up arrow finishes it.
 */
package com.miralor.noodles.mobile.stu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.home.EventsDialog;
import com.miralor.noodles.mobile.stu.ui.home.NewHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The plain web page an advertisement opens, under the title its caller passes.
 */
@RunWith(AppTestRunner.class)
public class SimpleWebViewActivityTest {

    @Test
    public void thePopUpsPictureOpensItsPageUnderTheEventsTitle() {
        TestAccounts.signIn("13700000751", "secret1");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // The pop-up is a dialog fragment found by its tag; Wait.until polls until home has added
        // it.
        EventsDialog popUp = Wait.until(() -> (EventsDialog) home.getFragmentManager().findFragmentByTag("eventsDialog"));
        // Idling once more lets the dialog finish showing before its views are used.
        shadowOf(Looper.getMainLooper()).idle();
        popUp.getDialog().findViewById(R.id.events_pic).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();

        SimpleWebViewActivity page = Robolectric.buildActivity(SimpleWebViewActivity.class, intent).setup().get();
        assertEquals("最新活动", page.getSupportActionBar().getTitle());
        // The web view is taken as the content frame's first child, so the screen must add it as
        // its root view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.example.com/events/new-year", shadowOf(web).getLastLoadedUrl());

        // The up arrow reaches the screen as a menu item with android.R.id.home.
        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(page.isFinishing());
    }
}
