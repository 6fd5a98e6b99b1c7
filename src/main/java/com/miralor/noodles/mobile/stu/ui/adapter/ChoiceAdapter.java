/*
 * Base adapter for a question's option rows, binding an option button and its content text for
 * each OptionRecord, while subclasses set the button mode and label. getChoiceStates reads back
 * each record's current state in item order.
 */
package com.miralor.noodles.mobile.stu.ui.adapter;

import android.view.LayoutInflater;

import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeAdapter;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.recruitment.Choicable;
import com.miralor.noodles.mobile.stu.ui.recruitment.api.OptionRecord;

import java.util.ArrayList;
import java.util.List;

public abstract class ChoiceAdapter extends SingleTypeAdapter<OptionRecord> {

    /**
     * Subclasses add the row position to this letter, so position 2 is labelled 'C'.
     */
    protected static final char A = 'A';

    protected ChoiceAdapter(LayoutInflater inflater, int layoutResourceId) {
        super(inflater, layoutResourceId);
    }

    @Override
    protected int[] getChildViewIds() {
        // Index 0 is the option button and index 1 is the content text, as the subclasses' update
        // methods expect.
        return new int[] {
                R.id.option_button,
                R.id.option_content
        };
    }

    /**
     * One state per record, in list order. An empty or null item list gives an empty list, never
     * null.
     */
    public List<Choicable.ChoiceState> getChoiceStates() {
        final List<OptionRecord> records = getItems();
        final List<Choicable.ChoiceState> states = new ArrayList<Choicable.ChoiceState>(getCount());
        if (records != null && records.size() > 0) {
            for (OptionRecord record : records) {
                states.add(record.getState());
            }
        }
        return states;
    }
}
