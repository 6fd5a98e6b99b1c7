/*
 * RadioGroup holding two fixed-label radio buttons on a white background, split by the theme's
 * horizontal divider. The selection is read and written by button text rather than by id. A value
 * stored elsewhere must therefore equal one of the two labels exactly to be restored by
 * setChecked.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.ViewHelper;

/**
 * <p/>
 * 个人信息页面自定义布局组件
 * <p/>
 * 包含性别选择单选框和自定义单选框
 */
public class ResumeGenderRadioGroup extends RadioGroup {

    /**
     * The cast truncates the float dimension toward zero.
     */
    private final int SPACING_NORMAL = (int) getResources().getDimension(R.dimen.spacing_normal);

    public ResumeGenderRadioGroup(Context context) {
        super(context);
        init(context);
    }

    public ResumeGenderRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // 初始化单选框组件
    private void init(Context context) {
        setBackgroundResource(R.color.white);
        // Dividers are drawn only between children, so the two buttons get a single line between
        // them.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(ViewHelper.getDrawableByAttr(context, new int[]{android.R.attr.dividerHorizontal}));  // 设置分割线

        ResumeRadioButton maleButton = new ResumeRadioButton(context);  // 添加男性单选框
        maleButton.setMinHeight((int) ViewHelper.getDimenByAttr(context, android.R.attr.listPreferredItemHeightSmall));// 设置最小高度
        maleButton.setTextAppearance(context, android.R.style.TextAppearance);
        maleButton.setText("\u7537");
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only horizontal margins are set, and the second button copies them.
        layoutParams.setMargins(SPACING_NORMAL, 0, SPACING_NORMAL, 0);
        addView(maleButton, layoutParams);

        ResumeRadioButton femaleButton = new ResumeRadioButton(context);
        femaleButton.setMinHeight((int) ViewHelper.getDimenByAttr(context, android.R.attr.listPreferredItemHeightSmall));
        femaleButton.setTextAppearance(context, android.R.style.TextAppearance);
        femaleButton.setText("\u5973");
        // The copy constructor gives the second button its own LayoutParams with the same size and
        // margins, instead of sharing one object.
        addView(femaleButton, new LayoutParams(layoutParams));  // 添加女性和单选框
    }

    public CharSequence getCheckedText() {
        int checkedId = getCheckedRadioButtonId();
        // An id of -1 means nothing is checked, so null is returned. Otherwise the checked id is
        // looked up and cast to RadioButton to read its label.
        return (checkedId != -1) ? ((RadioButton) findViewById(checkedId)).getText() : null;
    }

    public void setChecked(CharSequence text) {
        // Null or empty text clears the selection.
        if (!TextUtils.isEmpty(text)) {
            for (int i = 0, size = getChildCount(); i < size; i++) {
                View v = getChildAt(i);
                if (v instanceof RadioButton) {
                    RadioButton button = (RadioButton) v;
                    // The first button whose text equals the given text is checked. If none
                    // matches, the loop ends and the current selection is left unchanged.
                    if (text.equals(button.getText())) {
                        // RadioGroup checks by view id, so the matching button must have an id.
                        check(v.getId());
                        break;
                    }
                }
            }
        } else {
            clearCheck();
        }
    }

}
