/*
 * Signs in, then submits the resume to recruitment 1 and to internship 1 through the injected
 * DeliveryOperations. It reaches the delivery list as a user would: home, the mine tab at index 3,
 * then the delivery-history row. The intent that home started for a result is used to build a
 * fresh MyDeliveryListActivity. Its two rows are checked for company, tags, step bar and hidden
 * tip, and clicking them starts the matching posting with id 1. "More opportunities" finishes the
 * list with RESULT_OK, and handing that result back to home moves its tab host to tab 1.
 */
package com.miralor.noodles.mobile.stu.ui.myinfo.mydelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.home.NewHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.springframework.social.noodles.api.DeliveryOperations;

import roboguice.RoboGuice;

/**
 * My deliveries, newest first, each with its steps; a row opens its posting, and "more
 * opportunities" brings home back on the find tab.
 */
@RunWith(AppTestRunner.class)
public class MyDeliveryListActivityTest {

    @Test
    public void listsTheDeliveriesAndLeadsOnToPostings() {
        TestAccounts.signIn("13700001461", "secret1");
        // The operations come from the application's RoboGuice injector, so the deliveries reach
        // the same backend the screen later reads.
        DeliveryOperations deliveries = RoboGuice.getInjector(RuntimeEnvironment.getApplication())
                .getInstance(DeliveryOperations.class);
        // The recruitment goes in before the internship, so with newest first the internship row
        // is row 0 and the recruitment row is row 1.
        deliveries.deliveryResumeInRecruitment(1);
        deliveries.deliveryResumeInPractice(1);
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
        // Switching the tab alone does not attach the tab's fragment; idling the main looper lets
        // it attach, so the row below can be found.
        tabs.setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.myinfo_send_history).performClick();
        // The record keeps the request intent, which is needed later to hand the list's result
        // back to home.
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();

        // Robolectric records started activities without launching them, so the test builds the
        // list itself from the captured intent.
        MyDeliveryListActivity screen = Robolectric.buildActivity(MyDeliveryListActivity.class, open.intent).setup().get();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // Rows are filled asynchronously; the wait needs both deliveries laid out before any child
        // is read.
        Wait.until(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);
        assertEquals("远帆网络", ((TextView) list.getChildAt(0).findViewById(R.id.delivery_title)).getText());
        assertEquals("青禾科技", ((TextView) list.getChildAt(1).findViewById(R.id.delivery_title)).getText());
        // The expected tag strings include exact spacing, a trailing space among it, so any change
        // to the separator breaks these two checks.
        assertEquals("前端  后端 ", ((TextView) list.getChildAt(0).findViewById(R.id.delivery_tag)).getText().toString());
        assertEquals("后端  测试 ", ((TextView) list.getChildAt(1).findViewById(R.id.delivery_tag)).getText().toString());
        assertTrue(list.getChildAt(0).findViewById(R.id.delivery_state_bar) instanceof CustomSlideView);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.delivery_tip).getVisibility());

        // Row 0 is the internship, so the started intent carries the internship action and
        // internshipInfo_id.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent posting = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.miralor.noodles.mobile.stu.campus_internship.VIEW", posting.getAction());
        assertEquals(1, posting.getIntExtra("internshipInfo_id", 0));
        // Row 1 is the recruitment, whose id travels under recruitmentInfo_id instead.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(1, shadowOf(screen).getNextStartedActivity().getIntExtra("recruitmentInfo_id", 0));

        screen.findViewById(R.id.delivery_more_opportunity).performClick();
        assertTrue(screen.isFinishing());
        // Robolectric does not route results between activities, so the list's result code and
        // intent are handed to home by hand; the idle that follows lets home act on them.
        shadowOf(home).receiveResult(open.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Tab 1 is where home lands after the RESULT_OK from "more opportunities".
        assertEquals(1, tabs.getCurrentTab());
    }
}
