/*
 * A button that shows one of three choice states (not checked, checked or excluded) by swapping
 * its background and text colour. The state is kept in mChoiceState and changed only through
 * setChoice, which repaints only when the state actually differs. toggle does nothing, so clicks
 * alone never change the state.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.miralor.noodles.mobile.stu.R;

public class SingleChoiceButton extends Button implements Choicable {

    /**
     * Starts unchecked; the two-argument constructor paints this initial look.
     */
    private ChoiceState mChoiceState = ChoiceState.NO_CHECKED;

    private Drawable noCheckedBackground;
    private Drawable checkedBackground;
    private Drawable excludedBackground;

    private int noCheckedColor;
    private int checkedColor;
    private int excludedColor;

    public SingleChoiceButton(Context context) {
        this(context, null);
    }

    /**
     * Loads all three backgrounds and colours once, so each later state change only assigns them.
     * The one-argument constructor also passes through here. The excluded text uses the platform's
     * dark gray.
     */
    public SingleChoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        noCheckedBackground = context.getResources().getDrawable(R.drawable.single_choice_no_checked);
        checkedBackground = context.getResources().getDrawable(R.drawable.single_choice_checked);
        excludedBackground = context.getResources().getDrawable(R.drawable.single_choice_disable);

        noCheckedColor = context.getResources().getColor(R.color.single_choice_no_checked_text_color);
        checkedColor = context.getResources().getColor(R.color.single_choice_checked_text_color);
        excludedColor = context.getResources().getColor(android.R.color.darker_gray);

        // Painted directly because setChoice would skip the update, since the state already equals
        // its initial value.
        drawableStateChanged(mChoiceState);
    }

    public SingleChoiceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void toggle() {
    }

    @Override
    public void setChoice(ChoiceState choiceState) {
        if (mChoiceState != choiceState) {
            mChoiceState = choiceState;
            drawableStateChanged(mChoiceState);
        }
    }

    /**
     * A null or unknown state leaves the current look unchanged.
     */
    private void drawableStateChanged(ChoiceState choiceState) {

        if (choiceState == ChoiceState.NO_CHECKED) {
            setTextColor(noCheckedColor);
            setBackgroundDrawable(noCheckedBackground);
        } else if (choiceState == ChoiceState.CHECKED) {
            setTextColor(checkedColor);
            setBackgroundDrawable(checkedBackground);
        } else if (choiceState == ChoiceState.EXCLUDED) {
            setTextColor(excludedColor);
            setBackgroundDrawable(excludedBackground);
        }
    }

    @Override
    public ChoiceState getChoice() {
        return mChoiceState;
    }
}
