/*
 * Renders one row per message entry: company logo, company name, HTML content, time, college and
 * an unread-count badge that is hidden when the count is zero. The indices used in update follow
 * the order of getChildViewIds.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.app.Activity;
import android.text.Html;
import android.util.Log;

import com.github.kevinsawicki.wishlist.ViewUtils;
import com.google.inject.Inject;
import com.miralor.noodles.mobile.library.persistence.model.Message;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeAdapter;
import com.miralor.noodles.mobile.library.util.TypefaceUtils;
import com.miralor.noodles.mobile.stu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

public class MessageEntryAdapter extends SingleTypeAdapter<Message> {

    public MessageEntryAdapter(Activity activity) {
        super(activity, R.layout.message_entry);
    }

    @Inject
    private ImageLoader imageLoader;

    @Override
    protected int[] getChildViewIds() {
        return new int[]{R.id.icon, R.id.msg_title, R.id.msg_content, R.id.new_message_cnt, R.id.edit_indicator, R.id.msg_time, R.id.msg_college};
    }

    @Override
    protected void update(int position, Message item) {
        // A new formatter is created for each row and prints month-day hour:minute in the device's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        imageLoader.displayImage(item.companyImg, imageView(0));

        setText(1, item.companyName);
        setText(2, Html.fromHtml(item.content));
        setText(5, sdf.format(item.createAt));
        setText(6, " 大学:" + item.collegeName);
        // type is logged on every update, so it must be non-null.
        Log.i("type",item.type.toString());
        // unread is unboxed below, so a null count throws NullPointerException.
        Integer unreadCnt = item.unread;


        setText(3, unreadCnt.toString());

        // The badge is shown only for a positive count; zero or a negative count hides it.
        if(unreadCnt > 0)
            ViewUtils.setGone(textView(3), false);
        else
            ViewUtils.setGone(textView(3), true);

        TypefaceUtils.setOcticons(textView(4));
    }
}
