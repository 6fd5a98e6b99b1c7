/*
 * Stars recruitment talk 2 and internship 3 for a signed-in user through the service helper from
 * CampusRecruitmentTest. It then opens CollectViewActivity through its static starter from a plain
 * RoboActionBarActivity. The captured intent must resolve to CollectViewActivity and the title
 * must be the collections string. clickFirst finds each tab's ItemListFragment, waits for its rows
 * and checks the company on the first row under the date header. It returns the detail intent that
 * row starts, and the action and id extra are compared with the detail screens' own createIntent.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import static com.miralor.noodles.mobile.stu.ui.recruitment.CampusRecruitmentTest.service;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.miralor.noodles.mobile.library.ui.ItemListFragment;
import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.recruitment.CampusRecruitmentViewActivity;
import com.miralor.noodles.mobile.stu.ui.recruitment.internship.CampusInternshipViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.springframework.social.noodles.api.InternshipInfoOperations;
import org.springframework.social.noodles.api.RecruitmentInfoOperations;

import roboguice.activity.RoboActionBarActivity;

/**
 * My collections, the starred talks and internships in two tabs, each row opening its details.
 */
@RunWith(AppTestRunner.class)
public class CollectViewActivityTest {

    @Test
    public void collectionsOpenTheirDetails() {
        TestAccounts.signIn("13700001021", "secret1");
        // The talk star takes a map with an "id" key, while the internship star below takes the
        // bare id.
        Map<String, Integer> talk = new HashMap<>();
        talk.put("id", 2);
        service(RecruitmentInfoOperations.class).postRecruitmentStar(talk);
        service(InternshipInfoOperations.class).postInternshipStar(3);

        // A plain host activity gives the static starter something to start from; Robolectric
        // records the intent instead of launching it.
        Activity mine = Robolectric.setupActivity(RoboActionBarActivity.class);
        CollectViewActivity.startCollectActivity(mine);
        Intent intent = shadowOf(mine).getNextStartedActivity();
        // Resolving through the package manager shows that the manifest declares the collections
        // screen for the intent the starter builds.
        assertEquals(CollectViewActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        CollectViewActivity collections = Robolectric.buildActivity(CollectViewActivity.class, intent).setup().get();
        assertEquals(collections.getString(R.string.myInfo_collection), collections.getSupportActionBar().getTitle());

        Intent talkDetail = clickFirst(collections, CollectionRecruitmentsFragment.class, "远帆网络");
        // Comparing with createIntent's action ties the check to whatever action the talk details
        // screen itself uses.
        assertEquals(CampusRecruitmentViewActivity.createIntent(2).getAction(), talkDetail.getAction());
        assertEquals(2, talkDetail.getIntExtra("recruitmentInfo_id", 0));
        Intent internshipDetail = clickFirst(collections, CollectionInternshipsFragment.class, "北辰银行");
        // Same check for the internship details screen; its id travels under internshipInfo_id.
        assertEquals(CampusInternshipViewActivity.createIntent(3).getAction(), internshipDetail.getAction());
        assertEquals(3, internshipDetail.getIntExtra("internshipInfo_id", 0));
    }

    /** Clicks the tab's first row (under its date header), which shows the company; gives the intent started. */
    private static Intent clickFirst(CollectViewActivity collections, Class<? extends Fragment> tab, String company) {
        // If no attached fragment is of the tab's class, list stays null and the next use throws
        // NullPointerException; if several match, the last one wins.
        ItemListFragment<?, ?> list = null;
        for (Fragment f : collections.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                list = (ItemListFragment<?, ?>) f;
            }
        }
        ListView rows = list.getListView();
        // Child 0 is the date header, so more than one child means at least one collected item is
        // laid out.
        Wait.until(() -> rows.getChildCount() > 1);
        assertEquals(company, ((TextView) rows.getChildAt(1).findViewById(android.R.id.title)).getText().toString());
        // The adapter's id for position 1 is passed, so the click listener gets the same id a real
        // tap would give.
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        return shadowOf(collections).getNextStartedActivity();
    }
}
