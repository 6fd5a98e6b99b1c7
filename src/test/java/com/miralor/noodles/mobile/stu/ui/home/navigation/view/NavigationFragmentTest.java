/*
 * Opens home signed in and checks the home feed list. It verifies the city label, today's count
 * and the hot company rows, then triggers a refresh and clicks three banners. The 1200dp-tall
 * screen qualifier lets the list lay out enough rows that every row checked here, including the
 * banner pager, is attached as a child. The banner clicks wait for the session user, because the
 * first banner's link is built from that user's recommend URL.
 */
package com.miralor.noodles.mobile.stu.ui.home.navigation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miralor.noodles.mobile.stu.AppContext;
import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.SimpleWebViewActivity;
import com.miralor.noodles.mobile.stu.ui.home.NewHomeActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.RecommendUrlActivity;
import com.miralor.noodles.mobile.stu.ui.view.AdvertisementPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The home feed of the current city from the backend, its pull to refresh and its banners'
 * links.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1200dp")
public class NavigationFragmentTest {

    @Test
    public void theFeedShowsTheCitysDataAndFollowsItsBanners() throws Exception {
        TestAccounts.signIn("13700000731", "secret1");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        ListView feed = (ListView) home.findViewById(R.id.navigation_list);
        // The feed fills asynchronously. After the adapter has rows, idling the looper lets the
        // list lay out its children so `findViewById` can reach them.
        Wait.until(() -> feed.getCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("武汉", ((TextView) home.findViewById(R.id.home_ab_btn_address)).getText());
        assertEquals("9", ((TextView) feed.findViewById(R.id.navigation_today_information)).getText());
        List<String> hotCompanies = new ArrayList<>();
        // Only rows the list has laid out are scanned. Rows without a `company_title` view are
        // skipped, so the list collects just the hot company names in their on-screen order.
        for (int i = 0; i < feed.getChildCount(); i++) {
            TextView company = (TextView) feed.getChildAt(i).findViewById(R.id.company_title);
            if (company != null) {
                hotCompanies.add(company.getText().toString());
            }
        }
        assertEquals(List.of("青禾科技", "远帆网络", "锦程制造"), hotCompanies);

        // Pull to refresh loads the feed again
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // `SwipeRefreshLayout` keeps its listener in the private field `mListener` with no getter.
        // Reflection fetches it and calls `onRefresh` directly, as a pull gesture would.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.navigation_refresh_view))).onRefresh();
        // The refresh is done once the 已更新 toast shows.
        Wait.until(() -> "已更新".equals(ShadowToast.getTextOfLatestToast()));

        // Banners: the recommend page, a web page, the strategy tab
        Wait.until(() -> AppContext.user != null && "13700000731".equals(AppContext.user.getUsername()));
        // The advertisement pager holds its `ViewPager` as its first child.
        ViewPager banners = (ViewPager) ((AdvertisementPager) feed.findViewById(R.id.advertisement_pager)).getChildAt(0);
        // Banner 0 leads to the recommend page, banner 2 to a web page, and banner 1 to the
        // strategy tab.
        banner(banners, 0).performClick();
        Intent recommend = shadowOf(home).getNextStartedActivity();
        assertEquals(RecommendUrlActivity.class.getName(), recommend.getComponent().getClassName());
        // The recommend screen receives the signed-in user's own recommend URL under this extra
        // key.
        assertEquals(AppContext.user.getRecommendUrl(), recommend.getStringExtra("RecommendUrlActivity.recommend_url"));
        assertTrue(AppContext.user.getRecommendUrl().startsWith("http://www.example.com/recommend?user="));

        banner(banners, 2).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.example.com/events/winter-2027", web.getStringExtra("webUrl"));

        banner(banners, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tab index 2 is the strategy tab.
        assertEquals(2, ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    /** The page of the banner at the position, shown. */
    private static View banner(ViewPager pager, int position) {
        // Jumping without smooth scrolling and then idling lays the pages out side by side.
        // Children are not kept in page order, so the page shown is the one whose left edge equals
        // the pager's scroll. For example, with pages 480 px wide, position 2 scrolls to 960 and
        // the page whose left is 960 is returned. If no page matches, the test fails.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no banner page at " + position);
    }
}
