/*
 * Grid that caps selection at four checked items: clicking an unchecked item when four are already
 * checked shows a toast and leaves the selection unchanged, while unchecking goes through
 * normally.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.miralor.noodles.mobile.library.ui.view.AutoHeightGridView;
import com.miralor.noodles.mobile.stu.R;

public class ResumeCheckGridView extends AutoHeightGridView {

    private static final int MAX_CHECK_NUM = 4;

    public ResumeCheckGridView(Context context) {
        super(context);
    }

    public ResumeCheckGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResumeCheckGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        boolean handle = false;
        // With choice mode NONE the super call is skipped, so the click returns false and no item
        // click listener runs.
        if (getChoiceMode() != CHOICE_MODE_NONE) {
            boolean check = getCheckedItemPositions().get(position);
            if (!check) {
                // Counted before the new check, so the fifth click is refused: count 4 >= 4.
                if (getCheckedItemCount() >= MAX_CHECK_NUM) {
                    Toast.makeText(getContext(), getContext().getString(R.string.only_check_4_items), Toast.LENGTH_SHORT).show();
                    // True reports the click as handled though nothing changed.
                    handle = true;
                } else {
                    handle = super.performItemClick(view, position, id);
                }
            } else {
                handle = super.performItemClick(view, position, id);
            }
        }

        return handle;
    }
}
