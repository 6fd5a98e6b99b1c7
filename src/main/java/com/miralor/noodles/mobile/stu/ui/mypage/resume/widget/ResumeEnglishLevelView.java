/*
 * Vertical composite view for choosing an English level and entering a numeric score. A
 * ResumeItemView row shows the chosen level, and a number-input field below it holds the score.
 * Tapping the row only forwards to a registered OnClickLevelListener, so the caller picks the
 * level and pushes it back through setEnglishLevel. setEnglishLevel also decides whether the score
 * field is shown. The score field starts invisible and stays hidden until a non-empty level is set
 * or showScore is called.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.ViewHelper;

/**
 * 英语等级或者分数自定义组件
 * <p/>
 * 1、增加展示英语分数成绩;
 * <p/>
 * 2、如果等级为空值,隐藏成绩输入框;
 * <p/>
 */
public class ResumeEnglishLevelView extends LinearLayout {

    private ResumeEditText editText;
    private ResumeItemView itemView;
    private OnClickLevelListener mOnClickLevelListener;
    /**
     * Field initializers run after the super constructor but before the constructor body, so this
     * spacing is ready when init sets the score field's top margin.
     */
    private final int SPACING_NORMAL = getResources().getDimensionPixelSize(R.dimen.spacing_normal);

    public ResumeEnglishLevelView(Context context) {
        super(context);
        init(context);
    }

    public ResumeEnglishLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ResumeEnglishLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // 初始化view，添加子view
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        itemView = new ResumeItemView(context);
        itemView.setLeftHint(R.string.resume_hint_english_level);
        // The row height is taken from the theme's small list-item height attribute, and the score
        // field below uses the same height.
        LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ViewHelper.getDimenByAttr(context, android.R.attr.listPreferredItemHeightSmall));
        addView(itemView, topLayoutParams);  // 添加英语选择选择等级

        editText = new ResumeEditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint(R.string.resume_hint_english_score);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ViewHelper.getDimenByAttr(context, android.R.attr.listPreferredItemHeightSmall));
        layoutParams.setMargins(0, SPACING_NORMAL, 0, 0);
        // INVISIBLE rather than GONE keeps the field's space in the layout, so the view's height
        // stays the same when the score is shown or hidden.
        editText.setVisibility(View.INVISIBLE);
        addView(editText, layoutParams); // 添加成绩输入

        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is registered are ignored.
                if (mOnClickLevelListener != null)
                    mOnClickLevelListener.onClickLevel();
            }
        });
    }

    public CharSequence getLevelScore() {
        return editText.getText();  // 获得英语分数成绩
    }

    public void setLevelScore(CharSequence score) {
        editText.setText(score);  // 设置英语分数成绩
    }

    public CharSequence getEnglishLevel() {
        return itemView.getRightText();
    }

    public void setEnglishLevel(CharSequence level) {
        // The field is hidden and the score forced to "0" only when the level exactly equals the
        // english_levels_empty string. A null or any other level shows the field and keeps its
        // current text. For example, after choosing the empty level and then a real one, the field
        // shows "0" until the user edits it.
        if (level != null && level.equals(getResources().getString(R.string.english_levels_empty))) { // 如果等级为空值 隐藏英语分数框，并自动赋值为0
            editText.setText("0");
            editText.setVisibility(View.INVISIBLE);
        } else {
            editText.setVisibility(View.VISIBLE);
        }
        // The row text is updated in every case, including for null.
        itemView.setRightText(level);
    }

    /**
     * 隐藏英语分数框
     */
    public void hideScore() {
        editText.setVisibility(View.INVISIBLE);
    }

    /**
     * 展示英语分数框
     */
    public void showScore() {
        editText.setVisibility(View.VISIBLE);
    }

    /**
     * 判断英语分数框是否展示
     */
    public int getScoreVisible() {
        // Returns a View visibility constant, VISIBLE or INVISIBLE as set here, not a boolean.
        return editText.getVisibility();
    }


    public void setOnClickLevelListener(OnClickLevelListener onClickLevelListener) {
        mOnClickLevelListener = onClickLevelListener;
    }

    /**
     * The callback carries no data, so the caller must pick the level itself and then call
     * setEnglishLevel.
     */
    public interface OnClickLevelListener {
        void onClickLevel();
    }
}
