/*
 * Text view that paints one of three choice states (no checked, checked, excluded) with a matching
 * text colour and background, taking its background set from a single- or multiple-choice mode.
 * The mode is read from the first styled attribute and applied through setChoiceMode, which loads
 * the three drawables for that mode. setChoice stores a new state and repaints through
 * drawableStateChanged. Colours and drawables must both be loaded before a repaint shows the right
 * look, so the constructor repaints again once the colours are in.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.miralor.noodles.mobile.stu.R;

/**
 * 具备选择功能的按钮
 */
public class ChoiceButton extends TextView implements Choicable {

	/**
	 * These values equal the ChoiceListView mode constants (4 and 5); any other value passed to
	 * setChoiceMode keeps the drawable ids already held.
	 */
	public static final int CHOICE_MODE_SINGLE = 4;
	public static final int CHOICE_MODE_MULTIPLE = 5;

	private int choice_checked;
	private int choice_no_checked;
	private int choice_disable;
	private Drawable checkedBackground;
	private Drawable noCheckedBackground;
	private Drawable excludedBackground;
	private int noCheckedColor;
	private int checkedColor;
	private int excludedColor;
	private ChoiceState mChoiceState = ChoiceState.NO_CHECKED;
	private int choiceMode;

	public ChoiceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChoiceButton);
		if (ta != null) {
			// Index 0 of the styleable holds the mode; when it is absent, as with the one-argument
			// constructor passing null attrs, single-choice backgrounds are used.
			choiceMode = ta.getInt(0, CHOICE_MODE_SINGLE);
			setChoiceMode(choiceMode);
			noCheckedColor = context.getResources().getColor(R.color.single_choice_no_checked_text_color);
			checkedColor = context.getResources().getColor(R.color.single_choice_checked_text_color);
			excludedColor = context.getResources().getColor(android.R.color.darker_gray);
			// setChoiceMode already painted once, but the colour fields were still 0 then; this
			// second repaint applies the loaded colours.
			drawableStateChanged(mChoiceState);
			ta.recycle();
		}
	}

	public ChoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ChoiceButton(Context context) {
		this(context, null);
	}

	/**
	 * 设置选择模式
	 */
	public void setChoiceMode(int choiceMode) {
		if (choiceMode == ChoiceButton.CHOICE_MODE_SINGLE) {
			choice_no_checked = R.drawable.single_choice_no_checked;
			choice_checked = R.drawable.single_choice_checked;
			choice_disable = R.drawable.single_choice_disable;
		} else if (choiceMode == ChoiceButton.CHOICE_MODE_MULTIPLE) {
			choice_no_checked = R.drawable.multiple_choice_no_checked;
			choice_checked = R.drawable.multiple_choice_checked;
			choice_disable = R.drawable.multiple_choice_disable;
		}

		noCheckedBackground = getResources().getDrawable(choice_no_checked);
		checkedBackground = getResources().getDrawable(choice_checked);
		excludedBackground = getResources().getDrawable(choice_disable);
		// Repaints with the current mChoiceState, so the shown state matches getChoice().
		drawableStateChanged(mChoiceState);
	}

	@Override
	public void setChoice(ChoiceState state) {
		// Repaints only on an actual change, so repeated calls with the same state do no view
		// work.
		if (mChoiceState != state) {
			mChoiceState = state;
			drawableStateChanged(mChoiceState);
		}
	}

	/**
	 * The parameter shadows the field of the same name; a null state matches no branch and leaves
	 * the text colour and background as they were.
	 */
	private void drawableStateChanged(ChoiceState mChoiceState) {
		if (mChoiceState == ChoiceState.NO_CHECKED) {
			setTextColor(noCheckedColor);
			setBackgroundDrawable(noCheckedBackground);
		} else if (mChoiceState == ChoiceState.CHECKED) {
			setTextColor(checkedColor);
			setBackgroundDrawable(checkedBackground);
		} else if (mChoiceState == ChoiceState.EXCLUDED) {
			setTextColor(excludedColor);
			setBackgroundDrawable(excludedBackground);
		}
	}


	@Override
	public void toggle() {

	}

	@Override
	public ChoiceState getChoice() {
		return mChoiceState;
	}
}
