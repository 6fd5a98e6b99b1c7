/*
 * Binds each CampusExperience to one row of the summary list, filling four text views with title,
 * duty, description and a generated duration text.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.common;

import android.app.Activity;
import android.content.Context;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.miralor.noodles.data.api.CampusExperience;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.Validator;

public class SummaryAdapter extends SingleTypeAdapter<CampusExperience> {
    private Context mContext;

    public SummaryAdapter(Activity activity) {
        super(activity, R.layout.item_list_resume_summary);

        // Kept so update can hand a Context to Validator.generateDuration.
        mContext = activity;
    }

    @Override
    protected int[] getChildViewIds() {
        // The order of these ids fixes the indexes used in update: 0 is title, 1 subtitle, 2
        // content and 3 duration.
        return new int[]{R.id.title, R.id.subtitle, R.id.content, R.id.duration};
    }

    @Override
    protected void update(final int position, final CampusExperience item) {
        updater.textView(0).setText(item.getTitle());
        updater.textView(1).setText(item.getDuty());
        updater.textView(2).setText(item.getDescription());
        // The duration text is built by Validator from the from and to values, with the stored
        // activity passed as context.
        updater.textView(3).setText(Validator.generateDuration(item.getFrom(), item.getTo(), mContext));
    }
}
