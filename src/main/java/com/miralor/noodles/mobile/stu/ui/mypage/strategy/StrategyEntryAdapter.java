/*
 * Binds one StrategyInfo to a row of the strategy_list_item_new layout, showing cover image,
 * title, view count and creation date.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.strategy;

import android.app.Activity;
import android.text.Html;

import com.miralor.noodles.data.api.StrategyInfo;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeAdapter;
import com.miralor.noodles.mobile.library.util.DateUtils;
import com.miralor.noodles.mobile.stu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

public class StrategyEntryAdapter extends SingleTypeAdapter<StrategyInfo>{

    private Activity mActivity;

    public StrategyEntryAdapter(Activity activity) {
        super(activity, R.layout.strategy_list_item_new);
        mActivity = activity;
    }

    @Override
    protected int[] getChildViewIds() {
        // Array order defines the indexes used in update: 0 is the icon, 1 the title, 2 the view
        // times and 3 the date.
        return new int[]{R.id.icon, R.id.title, R.id.view_times, R.id.date};
    }

    @Override
    protected void update(int position, StrategyInfo item) {
        ImageLoader.getInstance().displayImage(item.getBigImg(), imageView(0));
        setText(1, item.getTitle());
        // The view count is formatted into the string resource and parsed as HTML, so markup in
        // that resource can style the number.
        setText(2, Html.fromHtml(String.format(mActivity.getString(R.string.strategy_view_times), item.getFakeViewTimes())));
        // The creation time is rebuilt as a Date from its millisecond value and shown as
        // year-month-day only.
        setText(3, DateUtils.formatDate(new Date(item.getCreatedAt().getTime()), "yyyy-MM-dd"));
    }
}
