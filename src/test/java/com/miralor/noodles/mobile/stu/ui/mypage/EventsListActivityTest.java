/*
 * Signs in, builds home and hands PushAgent a UMessage with title, text, url, image and a msg_id
 * extra. It then checks the badge on the mine tab's message row and captures the intent that row
 * starts. EventsListActivity is built twice from that intent, and titles reads every item's
 * Message title. Equal lists show that the pushed message and the two backend notices each appear
 * once, and the first open clears the new-message preference. Clicking the first item starts
 * SimpleWebViewActivity with the push's url and a fixed title. A screen opened with a message_type
 * extra goes to home on back.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miralor.noodles.mobile.library.persistence.model.Message;
import com.miralor.noodles.mobile.library.util.PreferenceUtils;
import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.SimpleWebViewActivity;
import com.miralor.noodles.mobile.stu.ui.home.NewHomeActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * A pushed message is kept and raises the badge of the mine tab's message row; the messages
 * screen shows it with the backend's notices, once each however often it opens, clears the flag
 * and opens a message's page.
 */
@RunWith(AppTestRunner.class)
public class EventsListActivityTest {

    @Test
    public void showsPushedMessagesAndNoticesOnceAndOpensThem() {
        TestAccounts.signIn("13700001411", "secret1");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        UMessage push = new UMessage();
        push.title = "笔试提醒";
        push.text = "明天上午十点笔试";
        push.url = "http://www.example.com/events/exam";
        push.img = "http://www.example.com/img/exam.png";
        push.extra.put("msg_id", "99");
        // The message is received after home is built, so the badge checked below comes from the
        // push rather than from a flag set beforehand.
        PushAgent.getInstance(home).receiveMessage(push);

        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Idling lets the mine fragment attach after the tab switch, so the message row exists.
        shadowOf(Looper.getMainLooper()).idle();
        View messages = home.findViewById(R.id.myInfo_message);
        assertEquals(View.VISIBLE, messages.findViewById(R.id.my_info_item_update).getVisibility());
        messages.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();

        // The pushed message comes first, then the two backend notices.
        List<String> expected = List.of("笔试提醒", "简历完善提醒", "寒假实习季开始啦");
        assertEquals(expected, titles(Robolectric.buildActivity(EventsListActivity.class, open).setup().get()));
        // The flag is read after the first open, which must have cleared it.
        assertFalse(PreferenceUtils.getHasNewMessage(home));
        // A second screen from the same intent must show the same three titles, with nothing added
        // twice.
        EventsListActivity again = Robolectric.buildActivity(EventsListActivity.class, open).setup().get();
        assertEquals(expected, titles(again));

        ListView list = (ListView) again.findViewById(android.R.id.list);
        // Position 0 is the pushed message, so the page opened carries the push's url.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent page = shadowOf(again).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.example.com/events/exam", page.getStringExtra("webUrl"));
        assertEquals("消息详情", page.getStringExtra("activityTitle"));

        // Opened from a notification, back goes up to home
        EventsListActivity pushed = Robolectric.buildActivity(EventsListActivity.class,
                new Intent(home, EventsListActivity.class).putExtra("message_type", "notice")).setup().get();
        // Back is sent through onKeyDown so the activity's own key handling runs; with the
        // message_type extra it must start home.
        pushed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(NewHomeActivity.class.getName(), shadowOf(pushed).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Waits for the list, collects each adapter item's title in order, and checks the first
     * laid-out row's title view against the first item.
     */
    private static List<String> titles(EventsListActivity screen) {
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        Wait.until(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        List<String> titles = new ArrayList<>();
        // getCount counts every adapter item, not only the laid-out children, so rows off screen
        // are included.
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((Message) list.getItemAtPosition(i)).title);
        }
        // Ties the adapter's data to what the first row actually displays.
        assertEquals(titles.get(0), ((TextView) list.getChildAt(0).findViewById(R.id.events_title)).getText());
        return titles;
    }
}
