/*
 * Signs one user in and builds home four times. On each of the first three builds, the pop-up must
 * show the expected picture and be removed when its close icon is tapped. On the fourth, no pop-up
 * may be added once the feed has loaded. Each build is a new activity, so the limit must be
 * counted outside any one home screen.
 */
package com.miralor.noodles.mobile.stu.ui.home;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;
import com.miralor.noodles.mobile.stu.Wait;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The feed's pop-up advertisement, shown on the first three loads of its URL and closed by its
 * close icon.
 */
@RunWith(AppTestRunner.class)
public class EventsDialogTest {

    @Test
    public void thePopUpShowsOnTheFirstThreeLoadsOnly() {
        TestAccounts.signIn("13700000741", "secret1");
        for (int load = 1; load <= 3; load++) {
            NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
            // Wait.until returns the fragment once this home has added it under its tag.
            EventsDialog popUp = Wait.until(() -> (EventsDialog) home.getFragmentManager().findFragmentByTag("eventsDialog"));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(popUp.getDialog().isShowing());
            ImageView picture = (ImageView) popUp.getDialog().findViewById(R.id.events_pic);
            // The image loader records a memory cache key, the URL followed by the target size, so
            // only the prefix is compared.
            assertTrue(ImageLoader.getInstance().getLoadingUriForView(picture).startsWith("http://www.example.com/img/pop-1.png"));

            popUp.getDialog().findViewById(R.id.events_close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Closing must remove the fragment and not just hide it; the tag lookup then returns
            // null.
            assertNull(home.getFragmentManager().findFragmentByTag("eventsDialog"));
        }

        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        ListView feed = (ListView) home.findViewById(R.id.navigation_list);
        // Waiting for the feed means home has done the load that would add a pop-up, so the null
        // below is not merely a load that has not finished.
        Wait.until(() -> feed.getCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getFragmentManager().findFragmentByTag("eventsDialog"));
    }
}
