/*
 * Tests the start advertisement screen. When signed in, it waits for the backend's advertisement
 * to load and steps the main looper clock one second at a time, checking the countdown text each
 * time. Only after the third second does the screen start home and finish. Without an account, the
 * request starts the login screen; closing it unsigned leads straight to home with no countdown
 * shown.
 */
package com.miralor.noodles.mobile.stu.ui.home.startadvertisiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.home.NewHomeActivity;
import com.miralor.noodles.mobile.stu.ui.login.LoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The start advertisement from the backend with its 3-2-1 countdown, or home at once when the
 * request fails.
 */
@RunWith(AppTestRunner.class)
public class StartAdvertisingPagerActivityTest {

    @Test
    public void theAdvertisementCountsDownThreeSecondsThenOpensHome() {
        TestAccounts.signIn("13700000711", "secret1");
        StartAdvertisingPagerActivity ad = Robolectric.buildActivity(StartAdvertisingPagerActivity.class).setup().get();
        TextView time = (TextView) ad.findViewById(R.id.time);

        // This waits until the advertisement has loaded and the countdown shows its first value.
        Wait.until(() -> time.getText().toString().equals("剩余时间：3 s"));
        ImageView image = (ImageView) ad.findViewById(R.id.start_activity_image);
        // Only the prefix of the loader's URI for the view is compared.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(image).startsWith("http://www.example.com/img/start.png"));
        // Each simulated second lowers the count by one. No activity may start before the count is
        // over.
        for (String left : new String[] {"2", "1"}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("剩余时间：" + left + " s", time.getText().toString());
            assertNull(shadowOf(ad).getNextStartedActivity());
        }
        // The third second ends the countdown, opens home and finishes the advertisement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(NewHomeActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void withoutAnAdvertisementHomeOpensAtOnce() {
        // A new user closes the login screen the request asked for, with no account
        StartAdvertisingPagerActivity ad = Robolectric.buildActivity(StartAdvertisingPagerActivity.class).setup().get();
        Intent login = Wait.until(() -> shadowOf(ad).getNextStartedActivity());
        // Finishing login without entering an account makes the request fail.
        Robolectric.buildActivity(LoginActivity.class, login).setup().get().finish();

        Intent home = Wait.until(() -> shadowOf(ad).getNextStartedActivity());
        assertEquals(NewHomeActivity.class.getName(), home.getComponent().getClassName());
        // Home opened before any countdown started, so the time text stays empty.
        assertEquals("", ((TextView) ad.findViewById(R.id.time)).getText().toString());
        assertTrue(ad.isFinishing());
    }
}
