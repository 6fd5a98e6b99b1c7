/*
 * Opens the feedback screen by class name and checks that the send and picture buttons swap with
 * the input. It then checks that a sent text shows in the conversation list and in the feedback
 * agent's default conversation.
 */
package com.miralor.noodles.mobile.stu.ui.settings.NewFeedBack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;
import com.miralor.noodles.mobile.stu.Wait;
import com.umeng.fb.FeedbackAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Feedback as the mine tab's row opens it: blank text offers the picture button, a text is
 * sent to the feedback service and shows in the conversation.
 */
@RunWith(AppTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void sendsATextAndShowsItInTheConversation() {
        TestAccounts.signIn("13700001451", "secret1");
        ActivityController<FeedBackActivity> screen = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(),
                        "com.miralor.noodles.mobile.stu.ui.settings.NewFeedBack.FeedBackActivity")).setup();
        FeedBackActivity feedback = screen.get();
        // Idling lets the start-up work the screen posted to the main looper finish before the
        // views are used.
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = (EditText) feedback.findViewById(R.id.fb_msg);
        View send = feedback.findViewById(R.id.fb_send_btn);
        View picture = feedback.findViewById(R.id.fb_send_image_btn);

        // Spaces alone count as blank, so the picture button shows and send stays hidden.
        input.setText("   ");
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.GONE, send.getVisibility());
        input.setText("希望增加夜间模式");
        assertEquals(View.GONE, picture.getVisibility());
        assertEquals(View.VISIBLE, send.getVisibility());

        send.performClick();
        ListView conversation = (ListView) feedback.findViewById(R.id.fb_reply_list);
        // The conversation then holds two rows with the sent text second; both must be laid out
        // before getChildAt(1).
        Wait.until(() -> conversation.getCount() == 2 && conversation.getChildCount() == 2);
        assertEquals("希望增加夜间模式", ((TextView) conversation.getChildAt(1).findViewById(R.id.fb_text_user)).getText());
        // Sending clears the input.
        assertEquals("", input.getText().toString());
        // The text also reached the agent's default conversation as its first reply.
        assertEquals("希望增加夜间模式", new FeedbackAgent(feedback).getDefaultConversation().getReplyList().get(0).content);
        // Leaving stops the screen's polling of the conversation
        screen.pause().stop().destroy();
    }
}
