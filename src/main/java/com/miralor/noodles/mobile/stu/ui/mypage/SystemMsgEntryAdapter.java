/*
 * Binds one message to a row of the system message list: company logo, company name, plain-text
 * content, creation time, an unread badge and an indicator icon. Child views are looked up by
 * their position in the array from getChildViewIds, so setText(1, ...) fills msg_title and
 * textView(3) is the new-count badge.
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

/**
 * 信息列表的adapter
 * 
 */
public class SystemMsgEntryAdapter extends SingleTypeAdapter<Message> {
  @Inject
  private ImageLoader imageLoader;

  /**
   * Create list adapter
   * 
   * @param activity
   */
  public SystemMsgEntryAdapter(final Activity activity) {
    super(activity, R.layout.system_message_entry);
  }

  @Override
  protected int[] getChildViewIds() {
    return new int[]{R.id.icon, R.id.msg_title, R.id.msg_content, R.id.new_message_cnt, R.id.edit_indicator, R.id.msg_time};
  }

  @Override
  protected void update(final int position, final Message item) {
    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
    imageLoader.displayImage(item.companyImg, imageView(0));

    setText(1, item.companyName);
    // HTML markup is stripped, then the first line break is removed and the second becomes a
    // space; for example "A\nB\nC" becomes "AB C".
    String content = Html.fromHtml(item.content).toString();
    content = content.replaceFirst("\n", "");
    content=content.replaceFirst("\n"," ");
    setText(2, content);
    setText(5, sdf.format(item.createAt));
    Log.i("type",item.type.toString());
    // The badge shows only for unread messages; SystemMsgsFragment sets status to READ on tap,
    // which hides it on the next redraw.
    if (item.status == Message.Status.UNREAD.ordinal()) {
      ViewUtils.setGone(textView(3), false);
    } else {
      ViewUtils.setGone(textView(3), true);
    }

    TypefaceUtils.setOcticons(textView(4));

  }

}
