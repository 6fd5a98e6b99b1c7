/*
 * List adapter that shows each Ability as one row, with the name on the left and the level on the
 * right.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.common;

import android.app.Activity;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.miralor.noodles.data.api.Ability;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeItemView;

public class SummaryAdapter extends SingleTypeAdapter<Ability> {

    public SummaryAdapter(Activity activity) {
        super(activity, R.layout.item_list_resume_text);
    }

    @Override
    protected int[] getChildViewIds() {
        return new int[] { android.R.id.text1 };
    }

    @Override
    protected void update(int position, Ability item) {
        // Index 0 refers to the first id from getChildViewIds, android.R.id.text1, which the row
        // layout must provide as a ResumeItemView or this cast fails.
        final ResumeItemView view = (ResumeItemView) updater.view(0);
        view.setLeftText(item.getName());
        view.setRightText(item.getLevel());
    }

}
