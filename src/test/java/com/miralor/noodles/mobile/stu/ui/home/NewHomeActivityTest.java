/*
 * Drives the home activity under Robolectric with a signed-in account. It first waits for the
 * profile, resume and advertisements that loading puts into `AppContext`. It then checks the tab
 * labels and switches tabs by clicking them, hands the activity a result that names a tab, and
 * presses back twice. Each check on the shown tab goes through `current`, which looks up the
 * fragment by the current tab's tag. Every click is followed by draining the main looper, because
 * the tab host's fragment change runs later on that looper.
 */
package com.miralor.noodles.mobile.stu.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.miralor.noodles.mobile.stu.AppContext;
import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.home.navigation.view.NavigationFragment;
import com.miralor.noodles.mobile.stu.ui.myinfo.view.MyInfoFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.strategy.StrategyFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Home keeps the session's profile, resume and advertisements, shows its four tabs in
 * their fixed order, switches to the tab a result names under set_tab_nub, and leaves only on a
 * second back.
 */
@RunWith(AppTestRunner.class)
public class NewHomeActivityTest {

    @Test
    public void homeKeepsTheSessionAndSwitchesItsFourTabs() {
        // Signing in comes before the activity is built, and the wait below checks the session's
        // username against this same number.
        TestAccounts.signIn("13700000721", "secret1");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();

        // Loading is asynchronous, so this polls until all three globals are set. The username
        // check also rules out a user left over from another account.
        Wait.until(() -> AppContext.user != null && "13700000721".equals(AppContext.user.getUsername())
                && AppContext.resume != null && AppContext.sAdvertisements != null);
        assertEquals(2, AppContext.sAdvertisements.size());

        FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
        TabWidget widget = tabs.getTabWidget();
        // The order matters: the clicks on indices 1 and 3 and the result naming tab 2 all depend
        // on it.
        String[] names = {"首页", "发现", "攻略", "我的"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) widget.getChildTabViewAt(i).findViewById(R.id.textview)).getText());
        }
        // Before any click, the first tab is the one shown.
        assertTrue(current(home) instanceof NavigationFragment);

        widget.getChildTabViewAt(1).performClick();
        // The tab change is committed as a fragment transaction that runs later on the main
        // looper. Idling runs it before the fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(home) instanceof FindViewPagerFragment);
        assertEquals("宣讲会", ((TextView) ((ViewGroup) home.findViewById(R.id.id_segment)).getChildAt(0)).getText());

        // Mine, then its send history row: the screen it opens answers with the tab to show
        widget.getChildTabViewAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(home) instanceof MyInfoFragment);
        home.findViewById(R.id.myinfo_send_history).performClick();
        ShadowActivity.IntentForResult history = shadowOf(home).getNextStartedActivityForResult();
        // 12 is the request code the send history row starts its screen with. The result is
        // delivered back against that same intent.
        assertEquals(12, history.requestCode);
        shadowOf(home).receiveResult(history.intent, Activity.RESULT_OK,
                new Intent().putExtra(NewHomeActivity.SET_TAB_NUB, 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(home) instanceof StrategyFragment);

        // One back only warns; after two seconds it warns again
        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Moving the clock two seconds forward lets the first press's window lapse.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Clearing the toasts ensures the next assertion sees a newly shown toast rather than the
        // first warning.
        ShadowToast.reset();
        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // The second press came after the window, so it counts as a first press again: it warns
        // and the activity stays open.
        assertFalse(home.isFinishing());
    }

    /**
     * The tab host tags each tab's fragment with that tab's tag, so this returns the fragment
     * currently shown. It returns null if the transaction has not run yet.
     */
    private static Fragment current(NewHomeActivity home) {
        FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
        return home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
    }
}
