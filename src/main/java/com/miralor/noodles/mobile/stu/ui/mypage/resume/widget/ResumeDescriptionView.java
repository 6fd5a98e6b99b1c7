/*
 * Builds in code a free-text field with a corner counter: a white EditText fills the frame and a
 * clickable TextView at bottom right shows how many of 500 characters remain. The counter follows
 * each edit and setDescriptionText. Tapping it while the field has text notifies the registered
 * clear listener; the view does not clear the text by itself on that tap. The hint comes from the
 * ResumeDescriptionView styleable attribute at index 0.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miralor.noodles.mobile.library.ui.TextWatcherAdapter;
import com.miralor.noodles.mobile.stu.R;

public class ResumeDescriptionView extends FrameLayout {

    private OnClearContentListener mClearContentListener;

    private EditText mDescription;
    private TextView mPercent;

    /**
     * Feeds just the remaining-count text; no input filter is set here, so 510 characters display
     * -10.
     */
    private static final int MAX_LENGTH = 500;

    public ResumeDescriptionView(Context context) {
        this(context, null);
    }

    public ResumeDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ResumeDescriptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // getDimension returns pixels; the cast drops any fraction.
        int smallPadding = (int) context.getResources().getDimension(R.dimen.spacing_small);
        // parse
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ResumeDescriptionView);
        // A missing attribute gives null, leaving the field without a hint.
        CharSequence hint = ta.getText(0);
        ta.recycle();

        // container
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);

        // mDescription
        mDescription = new EditText(context);
        mDescription.setBackgroundColor(Color.WHITE);
        mDescription.setGravity(Gravity.LEFT | Gravity.TOP);
        mDescription.setHint(hint);
        mDescription.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
        mDescription.setTextAppearance(context, android.R.style.TextAppearance);
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(mDescription, lp1);

        //mPercent
        mPercent = new TextView(context);
        mPercent.setBackgroundResource(R.drawable.compose_clear_selector);
        mPercent.setClickable(true);
        mPercent.setGravity(Gravity.CENTER_VERTICAL);
        mPercent.setTextColor(getResources().getColor(R.color.text_grey));
        mPercent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Added after the EditText, so the counter sits on top of its bottom-right corner and gets
        // touches there first.
        lp2.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        lp2.leftMargin = smallPadding;
        lp2.topMargin = smallPadding;
        lp2.rightMargin = smallPadding;
        lp2.bottomMargin = smallPadding;
        addView(mPercent, lp2);

        // The counter stays blank until the first edit or setDescriptionText, since init sets no
        // initial count.
        mDescription.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                mPercent.setText(Integer.toString(MAX_LENGTH - s.length()));
            }
        });

        mPercent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field makes the tap do nothing.
                if (!TextUtils.isEmpty(mDescription.getText())) {
                    if (mClearContentListener != null) {
                        mClearContentListener.onClearContent();
                    }
                }
            }
        });
    }

    public EditText getDescriptionView() {
        return mDescription;
    }

    public void setDescriptionHint(int resId) {
        mDescription.setHint(resId);
    }

    public void setDescriptionText(@Nullable CharSequence pText){
        mDescription.setText(pText);
        // Counter from the field's current length, e.g. 120 characters gives 380.
        mPercent.setText(Integer.toString(MAX_LENGTH - mDescription.getText().length()));
    }

    public CharSequence getDescription() {
        return mDescription.getText();
    }

    @Override
    public CharSequence getContentDescription() {
        return mDescription.getText();
    }

    public void setOnClearContentListener(OnClearContentListener mClearContentListener) {
        this.mClearContentListener = mClearContentListener;
    }

    public void clearContentDescription() {
        // Clearing the Editable fires the text watcher, so the counter returns to 500.
        mDescription.getText().clear();
    }

    public interface OnClearContentListener {
        void onClearContent();
    }

}
