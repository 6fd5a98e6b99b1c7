/*
 * Binds each option row with its button in multiple-choice mode, showing the record's stored
 * state, a letter label and the option text.
 */
package com.miralor.noodles.mobile.stu.ui.adapter;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.recruitment.ChoiceButton;
import com.miralor.noodles.mobile.stu.ui.recruitment.api.OptionRecord;

/**
 * Option list whose buttons run in multi-choice mode.
 */
public class MultiChoiceAdapter extends ChoiceAdapter {

    public MultiChoiceAdapter(LayoutInflater inflater) {
        super(inflater, R.layout.pager_choice_item_list);
    }

    @Override
    protected void update(int position, OptionRecord item) {
        ChoiceButton choiceButton = (ChoiceButton) updater.view(0);
        // multi-choice mode
        choiceButton.setChoiceMode(ChoiceButton.CHOICE_MODE_MULTIPLE);
        // The button's look comes from the record, so a recycled row shows this record's state and
        // not the previous one's.
        choiceButton.setChoice(item.getState());
        // Position 0 gives "A", 1 gives "B", and so on.
        choiceButton.setText(String.valueOf((char) (A + position)));
        TextView content = updater.textView(1);
        content.setText(item.getContent());
    }
}
