/*
 * Checks the strategy tab of the home screen after 22 articles are added to the backend under one
 * category. Switching the tab host to tab 2, then the pager to page 2, shows that category. Its
 * list first fills to 20 rows; selecting row 19 loads another page, bringing it to 24. Clicking
 * the first row starts StrategyViewActivity with the article's URL as an extra. The main looper is
 * idled after each switch so fragment transactions and adapter updates run before the views are
 * read.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.strategy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;
import com.miralor.noodles.mobile.stu.TestBackend;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.home.NewHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The strategy tab's three kinds of articles, each paged from the backend; scrolling to the
 * end loads the next page, and an article opens its page.
 */
@RunWith(AppTestRunner.class)
public class StrategyFragmentTest {

    @Test
    public void pagesTheArticlesOfATabAndOpensOne() {
        // The category added to is the title of page 2 (see the title check below), so every added
        // article lands on the page the test opens.
        for (int i = 0; i < 22; i++) {
            TestBackend.get().addStrategy("职场成长", "成长笔记" + i);
        }
        TestAccounts.signIn("13700001421", "secret1");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Idling runs the tab switch so the strategy fragment and its pager exist before
        // findViewById.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals("求职准备面试经验职场成长", "" + tabs.getPageTitle(0) + tabs.getPageTitle(1) + tabs.getPageTitle(2));
        // false skips the scroll animation, and the idle that follows creates and attaches the
        // page's fragment.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((BaseStrategyFragment) tabs.getItem(2)).getListView();
        // The first page holds 20 rows; the 24 reached later includes articles the backend held
        // besides the 22 added.
        Wait.until(() -> list.getCount() == 20);
        // Row 0 is not one of the added articles, so the backend's own articles are listed ahead
        // of them.
        assertEquals("实习第一周该做什么", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText());

        // Selecting the last loaded row, index 19, scrolls to the end of the list; that triggers
        // the next page, which adds 4 rows.
        list.setSelection(19);
        Wait.until(() -> list.getCount() == 24);

        // Scrolling back and idling lays out row 0 again, so getChildAt(0) is the first article
        // when it is clicked.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(StrategyViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://www.example.com/strategy/5", article.getStringExtra("article_url"));
    }
}
