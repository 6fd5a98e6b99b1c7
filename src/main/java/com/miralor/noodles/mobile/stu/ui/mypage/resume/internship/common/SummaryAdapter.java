/*
 * List adapter that binds each internship experience to one summary row showing the company, a
 * formatted duration, the job and the description.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.common;

import android.app.Activity;
import android.content.Context;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.miralor.noodles.data.api.InternExperience;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.Validator;

public class SummaryAdapter extends SingleTypeAdapter<InternExperience> {
    /**
     * The activity passed to the constructor, kept so that Validator.generateDuration has a
     * context to format dates with.
     */
    private Context mContext;

    public SummaryAdapter(Activity activity) {
        super(activity, R.layout.item_list_resume_summary);
        mContext = activity;
    }

    @Override
    protected int[] getChildViewIds() {
        // The order here fixes the indexes update uses: 0 is title, 1 duration, 2 subtitle and 3
        // content.
        return new int[] { R.id.title, R.id.duration, R.id.subtitle, R.id.content};
    }

    @Override
    protected void update(int position, InternExperience item) {
        updater.textView(0).setText(item.getCompany());
        // The duration text is built from the item's from and to values each time a row is bound.
        updater.textView(1).setText(Validator.generateDuration(item.getFrom(), item.getTo(), mContext));
        updater.textView(2).setText(item.getJob());
        updater.textView(3).setText(item.getDescription());
    }
}
