/*
 * Fetches the signed-in user's recommend url from the injected UserOperations and opens
 * RecommendUrlActivity through its static starter from a plain host. It then builds the page from
 * the captured intent. The content view's first child is taken as the WebView; the test checks the
 * loaded url and the action bar title. It then calls showSheet on the object registered under
 * "Android", as the page's script would. After idling, it clicks the sheet's copy-link button and
 * reads the url back from the clipboard.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.springframework.social.noodles.api.UserOperations;

import roboguice.RoboGuice;
import roboguice.activity.RoboActionBarActivity;

/**
 * The user's recommend page, as the home feed's recommend banner opens it, and the page's
 * share sheet (the page's script calls Android.showSheet) copying the link.
 */
@RunWith(AppTestRunner.class)
public class RecommendUrlActivityTest {

    @Test
    public void showsTheUsersRecommendPageAndSharesIt() {
        TestAccounts.signIn("13700001431", "secret1");
        // The expected url is read from the backend, so it matches what the banner would pass for
        // this user.
        String url = RoboGuice.getInjector(RuntimeEnvironment.getApplication())
                .getInstance(UserOperations.class).fetchProfile().getRecommendUrl();
        Activity feed = Robolectric.setupActivity(RoboActionBarActivity.class);
        // The starter's intent is recorded on the host and used to build the page in the next
        // step.
        RecommendUrlActivity.startActivity(feed, url);
        RecommendUrlActivity page = Robolectric.buildActivity(RecommendUrlActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();

        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The WebView must have loaded exactly the url it was started with.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("推荐好友", page.getSupportActionBar().getTitle());

        ((RecommendUrlActivity.WebAppInterface) shadowOf(web).getJavascriptInterface("Android")).showSheet(url);
        // Idling lets the sheet that showSheet requests actually show before the popup is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // The latest popup window of the application is taken as the share sheet.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying must place the same url as the first clip item.
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
