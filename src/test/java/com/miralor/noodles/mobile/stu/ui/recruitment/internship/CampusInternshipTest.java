/*
 * Tests the internship detail screen: its loaded page, title, star toggle and delivery button, and
 * the daily delivery limit. Deliveries come from both campus talk and internship screens through
 * helpers shared with CampusRecruitmentTest, and open here resolves an intent and waits for the
 * page's URL.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.internship;

import static com.miralor.noodles.mobile.stu.ui.recruitment.CampusRecruitmentTest.deliver;
import static com.miralor.noodles.mobile.stu.ui.recruitment.CampusRecruitmentTest.dialog;
import static com.miralor.noodles.mobile.stu.ui.recruitment.CampusRecruitmentTest.menu;
import static com.miralor.noodles.mobile.stu.ui.recruitment.CampusRecruitmentTest.page;
import static com.miralor.noodles.mobile.stu.ui.recruitment.CampusRecruitmentTest.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.recruitment.CampusRecruitmentTest;
import com.miralor.noodles.mobile.stu.ui.recruitment.CampusRecruitmentViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.springframework.social.noodles.api.InternshipInfoOperations;

/**
 * §D an internship's details, and the day's delivery limit. Seed: internship 1 has treasure 2,
 * internship 4 has no HR mail.
 */
@RunWith(AppTestRunner.class)
public class CampusInternshipTest {

    /**
     * An internship starred through the service opens with the star checked; tapping the star
     * removes it, shows a toast and leaves no stars on the server.
     */
    @Test
    public void viewStarredInternship() {
        TestAccounts.signIn("13700001011", "secret1");
        // Starring before the screen opens lets the menu show the checked state once it has
        // loaded.
        service(InternshipInfoOperations.class).postInternshipStar(1);
        CampusInternshipViewActivity internship = open(CampusInternshipViewActivity.createIntent(1));
        assertEquals("http://www.example.com/Mobile/Practice/1", shadowOf(page(internship)).getLastLoadedUrl());
        assertEquals(internship.getString(R.string.internship_item_title), internship.getSupportActionBar().getTitle());
        // For internship 1 the delivery-find view is hidden and the treasure button shown.
        assertEquals(View.GONE, internship.findViewById(R.id.delivery_find).getVisibility());
        assertEquals(View.VISIBLE, internship.findViewById(R.id.treasure_button).getVisibility());
        Wait.until(() -> menu(internship).findItem(R.id.menu_star).isChecked());

        menu(internship).performIdentifierAction(R.id.menu_star, 0);
        Wait.until(() -> internship.getString(R.string.collect_dismiss).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, service(InternshipInfoOperations.class).getInternshipStars(1, 10).next().size());
    }

    /**
     * Delivery is disabled for internship 4, which has no HR mail, and enabled for internship 2.
     */
    @Test
    public void noDeliveryWithoutHrMail() {
        TestAccounts.signIn("13700001012", "secret1");
        CampusInternshipViewActivity internship = open(CampusInternshipViewActivity.createIntent(4));
        assertFalse(internship.findViewById(R.id.delivery_button).isEnabled());
        assertTrue(open(CampusInternshipViewActivity.createIntent(2)).findViewById(R.id.delivery_button).isEnabled());
    }

    @Test
    public void fiveDeliveriesADayThenShareForMore() {
        TestAccounts.signIn("13700001013", "secret1");
        String success = RuntimeEnvironment.getApplication().getString(R.string.delivery_success);
        // Four campus talk deliveries and one internship delivery make five for the day, so both
        // kinds count against the same limit.
        for (int talk : new int[] {1, 2, 4, 5}) {
            assertEquals(success, deliver(CampusRecruitmentTest.open(CampusRecruitmentViewActivity.createIntent(talk))));
        }
        assertEquals(success, deliver(open(CampusInternshipViewActivity.createIntent(1))));

        // The sixth delivery of the day opens the limit dialog instead of delivering.
        CampusInternshipViewActivity sixth = open(CampusInternshipViewActivity.createIntent(2));
        sixth.findViewById(R.id.delivery_button).performClick();
        View limit = dialog(sixth).getView();
        assertEquals(sixth.getString(R.string.delivery_time_use_out),
                ((TextView) limit.findViewById(R.id.content_no_more)).getText().toString());
        limit.findViewById(R.id.btn_share).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Sharing to WeChat from the limit dialog's share sheet closes the sheet, after which the
        // sixth delivery succeeds.
        sheet.getContentView().findViewById(R.id.wechat).performClick();
        Wait.until(() -> !sheet.isShowing());
        assertEquals(success, deliver(sixth));
    }

    /** The internship's screen the intent resolves to (by its action), once its page has loaded. */
    static CampusInternshipViewActivity open(Intent intent) {
        // Resolving through the package manager checks that the intent built by createIntent
        // reaches this activity.
        assertEquals(CampusInternshipViewActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        CampusInternshipViewActivity internship = Robolectric.buildActivity(CampusInternshipViewActivity.class,
                intent).setup().get();
        // The screen counts as open once its web view has loaded a URL; null means not yet.
        Wait.until(() -> shadowOf(page(internship)).getLastLoadedUrl());
        return internship;
    }
}
