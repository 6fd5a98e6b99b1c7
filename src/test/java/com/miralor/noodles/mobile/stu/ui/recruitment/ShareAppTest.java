/*
 * Checks that the home screen's share icon opens the share popup, and that choosing the WeChat
 * Moments entry closes the popup and reports one successful post.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;
import com.miralor.noodles.mobile.stu.ui.home.NewHomeActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The home feed's share icon opens the share sheet; a platform posts the app's link through
 * the share service and closes the sheet.
 */
@RunWith(AppTestRunner.class)
public class ShareAppTest {

    @Test
    public void c4SharingTheAppPostsToWeChatMoments() {
        TestAccounts.signIn("13700009107", "secret1");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.share).performClick();
        // The latest popup window is cast to SharePopupWindow so that its controller can be
        // reached.
        SharePopupWindow sheet = (SharePopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());

        List<String> posted = new ArrayList<>();
        // The listener records the platform and status of each finished post; onStart has nothing
        // to record.
        sheet.mController.registerListener(new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
                posted.add(platform + " " + status);
            }
        });
        sheet.getContentView().findViewById(R.id.wechat_moments).performClick();
        // The popup closes on the click itself, while the post result arrives only after the main
        // looper is idled.
        assertFalse(sheet.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one post, to WEIXIN_CIRCLE with status 200.
        assertEquals(List.of("WEIXIN_CIRCLE 200"), posted);
    }
}
