/*
 * List adapter that shows each diploma as one row holding its name, binding rows through the
 * wishlist SingleTypeAdapter helper.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.common;

import android.app.Activity;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.miralor.noodles.data.api.Diploma;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeItemView;

public class SummaryAdapter extends SingleTypeAdapter<Diploma> {

    public SummaryAdapter(Activity pActivity) {
        super(pActivity, R.layout.item_list_resume_text);
    }

    @Override
    protected int[] getChildViewIds() {
        // Only android.R.id.text1 is looked up, so it becomes child index 0 in update, and the row
        // layout must contain a view with that id.
        return new int[] {
                android.R.id.text1
        };
    }

    @Override
    protected void update(int pPosition, Diploma pDiploma) {
        // The text1 view is cast to ResumeItemView, so the layout must use that widget for this id
        // or a ClassCastException follows.
        final ResumeItemView _itemView = (ResumeItemView) updater.view(0);
        _itemView.setLeftText(pDiploma.getName());
    }
}
