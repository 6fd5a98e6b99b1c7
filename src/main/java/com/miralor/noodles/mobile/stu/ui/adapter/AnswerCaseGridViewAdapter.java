/*
 * Drives an answer-sheet grid in which each Boolean item says whether the question at that
 * position is done. Each cell shows its one-based number over a selected or unselected background,
 * and isFinished reports whether no item is false.
 */
package com.miralor.noodles.mobile.stu.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.miralor.noodles.mobile.stu.R;

public class AnswerCaseGridViewAdapter extends SingleTypeAdapter<Boolean> {

    Drawable noCheckedDrawable;
    Drawable checkedDrawable;

    public AnswerCaseGridViewAdapter(Context context) {
        super(context, R.layout.fragment_answer_sheet_item);
        noCheckedDrawable = context.getResources().getDrawable(R.drawable.answer_sheet_item_bg_unselected);
        checkedDrawable = context.getResources().getDrawable(R.drawable.answer_sheet_item_bg_selected);
    }

    @Override
    protected int[] getChildViewIds() {
        return new int[] {
                R.id.answer_sheet_item
        };
    }

    @Override
    protected void update(int position, Boolean item) {
        // Child index 0 is the only id from getChildViewIds. The item is unboxed below, so items
        // must be non-null.
        TextView choiceItem = updater.textView(0);
        // Position 0 shows "1", position 9 shows "10".
        choiceItem.setText(String.valueOf(position + 1));
        if (item) {
            choiceItem.setBackgroundDrawable(checkedDrawable);
        } else {
            choiceItem.setBackgroundDrawable(noCheckedDrawable);
        }

    }

    /**
     * True when no entry is false, so an empty list also counts as finished.
     */
    public boolean isFinished() {
        return !getItems().contains(false);
    }
}
