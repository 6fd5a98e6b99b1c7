/*
 * Checks the resume preview screen with a signed-in account. The test reads the resume's web URL
 * from the injected ResumeOperations and starts the preview from a bare host activity. It then
 * builds the preview from the intent that start produced. The preview must load that URL in the
 * first child of its content view and show the preview title. In the more-options sheet, copy link
 * must put the URL on the clipboard, show the success toast and close the sheet.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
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
import org.robolectric.shadows.ShadowToast;
import org.springframework.social.noodles.api.ResumeOperations;

import roboguice.RoboGuice;
import roboguice.activity.RoboActionBarActivity;

/**
 * The resume's web page, and its link shared from the more-options sheet.
 */
@RunWith(AppTestRunner.class)
public class ResumePreviewActivityTest {

    @Test
    public void showsTheWebResumeAndSharesItsLink() {
        TestAccounts.signIn("13700001211", "secret1");
        // This is the app's own injector, so the expected URL comes from the signed-in account on
        // the backend rather than from a literal.
        String url = RoboGuice.getInjector(RuntimeEnvironment.getApplication())
                .getInstance(ResumeOperations.class).getResume().getHtmlUrlWebResume();
        // A plain activity acts as the caller, so the intent that startPreviewActivity starts can
        // be captured from its shadow.
        Activity overview = Robolectric.setupActivity(RoboActionBarActivity.class);
        ResumePreviewActivity.startPreviewActivity(overview, url);
        // The preview is built from the captured intent, which checks that startPreviewActivity
        // carries the URL the screen needs.
        ResumePreviewActivity preview = Robolectric.buildActivity(ResumePreviewActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();

        // The web view has no id lookup here; it is taken as child 0 of android.R.id.content.
        WebView page = (WebView) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals(preview.getString(R.string.resume_preview), preview.getSupportActionBar().getTitle());

        shadowOf(preview).clickMenuItem(R.id.menu_more);
        // The sheet is a PopupWindow outside the activity's view tree, so it is fetched from the
        // application shadow as the latest popup.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) preview.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(preview.getString(R.string.toast_copy_link_success), ShadowToast.getTextOfLatestToast());
        // Copying the link also has to dismiss the sheet.
        assertFalse(sheet.isShowing());
    }
}
