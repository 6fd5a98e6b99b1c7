/*
 * Renders one message row in a company's message list. A row with a non-empty title gets content,
 * timestamp and title, hides both message blocks and shows the "over" view; a row with an empty
 * title shows both blocks and hides that view.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.app.Activity;
import android.text.Html;

import com.google.inject.Inject;
import com.miralor.noodles.mobile.library.persistence.model.Message;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeAdapter;
import com.miralor.noodles.mobile.stu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

public class MessageListAdapter extends SingleTypeAdapter<Message> {

    public MessageListAdapter(Activity activity) {
        super(activity, R.layout.message);
    }

    @Inject
    private ImageLoader imageLoader;

    @Override
    protected int[] getChildViewIds() {
        // Indices used in update: 0 content, 2 photo, 3 company, 4 start time, 5 and 6 the two
        // message blocks, 11 title, 12 the "over" view.
        return new int[]{R.id.msg_content, R.id.msg_date, R.id.msg_photo,R.id.msg_company,R.id.msg_xtime,R.id.rl_msg,R.id.rl_msg_get,R.id.msg_datenotify,R.id.msg_contentNotify,R.id.msg_datenotify_get,R.id.msg_contentNotify_get,R.id.title,R.id.over};
    }

    @Override
    protected void update(int position, Message item) {

        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");

        imageLoader.displayImage(item.companyImg, imageView(2));
        setText(3, item.companyName);
        setText(4, "时间:" + item.startTime);
        // title is compared with equals, so it must be non-null.
        if (!item.title.equals("")) {
            setText(0, Html.fromHtml(item.content));

            setText(1, sdf.format(item.createAt));
            setText(11, item.title);
            // setGone with true hides the view and false shows it.
            setGone(5, true);
            setGone(6, true);
            setGone(12, false);
        } else {
            // This branch does not touch views 0, 1 and 11, so a recycled row keeps whatever text
            // they held before.
            setGone(5, false);
            setGone(6, false);
            setGone(12, true);
        }

    }

}
