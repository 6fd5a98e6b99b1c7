/*
 * Fills each row of the events list from a Message: the image URL goes to the shared image loader
 * for the photo view, and the title, content and creation time go to the three text views.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.app.Activity;

import com.miralor.noodles.mobile.library.persistence.model.Message;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeAdapter;
import com.miralor.noodles.mobile.stu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 热点信息列表
 */

public class EventsListAdapter extends SingleTypeAdapter<Message> {

    private ImageLoader imageLoader = ImageLoader.getInstance();

    public EventsListAdapter(Activity activity) {
        super(activity, R.layout.events_adapter);
    }

    protected int[] getChildViewIds() {
        return new int[] { R.id.events_photo, R.id.events_title, R.id.events_summary, R.id.events_date };
    }

    /**
     * The indices used here follow the order of the ids returned by getChildViewIds.
     */
    protected void update(int position, Message item) {
        imageLoader.displayImage(item.img, imageView(0));
        setText(1, item.title);
        setText(2, item.content);
        setText(3, item.createAt);
    }
}
