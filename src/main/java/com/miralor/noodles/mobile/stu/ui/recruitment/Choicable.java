/*
 * Contract for items with a three-way choice state (unchecked, checked or excluded) that can be
 * read, set or toggled.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

public interface Choicable {
    public static enum ChoiceState {
        NO_CHECKED, CHECKED, EXCLUDED
    }

    public ChoiceState getChoice();

    public void setChoice(ChoiceState choice);

    public void toggle();


}
