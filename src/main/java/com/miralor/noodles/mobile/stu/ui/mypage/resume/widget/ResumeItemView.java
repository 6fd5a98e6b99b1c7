/*
 * White single-row RelativeLayout used as a settings-style entry. A label is pinned left, an arrow
 * icon is pinned right, and a right-aligned value text sits just left of the icon. The label text,
 * label hint and value hint come from custom XML attributes, and callers then read and write the
 * label and value through the setters. Children are built in code, so the icon must get its id and
 * be added before the value text, whose position rule refers to that id.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miralor.noodles.mobile.library.ui.view.IconTextView;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.ViewHelper;

/**
 * <p/>
 * 通用设置布局，包含左侧文字、右侧选择内容
 * <p/>
 * 右箭头图标
 */
public class ResumeItemView extends RelativeLayout {
    /**
     * These fields are protected so that subclasses can reach the three child views directly.
     */
    protected TextView mLeftView;
    protected TextView mRightView;
    protected IconTextView mIconFont;

    private final int SPACING_NORMAL = getResources().getDimensionPixelSize(R.dimen.spacing_normal);
    private final int SPACING_SMALL = getResources().getDimensionPixelSize(R.dimen.spacing_small);

    public ResumeItemView(Context context) {
        this(context, null);
    }

    public ResumeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, passing null attrs and style 0.
     */
    public ResumeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passes 0, not defStyle, so the default style attribute given to the constructor is not
        // used when reading the custom attributes.
        init(context, attrs, 0);
    }

    // 初始化组件
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // When the view is built in code, attrs is null and all three reads below yield null.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ResumeItemView,defStyleAttr, 0);  // 获得组件自定义属性
        // Attributes are read by their index in the ResumeItemView styleable. The three reads are
        // independent, so their order here does not matter.
        String leftText = typedArray.getString(0);  // 左边内容
        String rightHint = typedArray.getString(2); // 右边提示
        String leftHint = typedArray.getString(1); // 设置左边提示
        // The TypedArray is recycled only after all values have been copied out, and it must not
        // be used afterward.
        typedArray.recycle();

        setBackgroundColor(Color.WHITE);
        setMinimumHeight((int) ViewHelper.getDimenByAttr(context, android.R.attr.listPreferredItemHeightSmall));

        mLeftView = new TextView(context);
        mLeftView.setId(R.id.title);
        mRightView = new TextView(context);
        mIconFont = new IconTextView(context);
        // The icon needs an id because the value text's LEFT_OF rule below refers to it.
        mIconFont.setId(R.id.icon_arrow_right);

        mLeftView.setTextAppearance(context, android.R.style.TextAppearance);
        // Both the label and the value pass through a 16-character length filter, so longer text,
        // even when set in code, is cut to 16 characters.
        mLeftView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        // Label text takes precedence, and the hint is used only when the text attribute is
        // missing or empty.
        if (TextUtils.isEmpty(leftText)) {
            mLeftView.setHint(leftHint);
        } else {
            mLeftView.setText(leftText);
        }
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.setMargins(SPACING_NORMAL, 0, 0, 0);
        addView(mLeftView, lp);

        mIconFont.setText(R.string.text_icon_arrow_right);
        LayoutParams lp1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp1.setMargins(0, 0, SPACING_NORMAL, 0);
        addView(mIconFont, lp1);


        mRightView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)}); // 设置控件所允许输入的最大字母数
        mRightView.setGravity(Gravity.RIGHT);
        // Uses the public setter so the XML hint and hints set in code take the same path.
        setRightHint(rightHint);
        LayoutParams lp2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        // The value ends just left of the arrow, and with right gravity its text sits against the
        // icon. A null value hint simply leaves it blank.
        lp2.addRule(RelativeLayout.LEFT_OF, mIconFont.getId());
        lp2.setMargins(SPACING_SMALL, 0, SPACING_SMALL, 0);
        addView(mRightView, lp2);
    }

    public void setRightHint(CharSequence text) {
        mRightView.setHint(text);
    }

    public CharSequence getRightText() {
        return mRightView.getText();
    }

    public void setRightText(CharSequence text) {
        mRightView.setText(text);
    }

    public CharSequence getLeftText() {
        return mLeftView.getText();
    }

    /**
     * Takes a string resource id; setLeftHint(int) does the same for the hint.
     */
    public void setLeftText(int text) {
        mLeftView.setText(text);
    }

    public void setLeftText(CharSequence text) {
        mLeftView.setText(text);
    }

    public void setLeftHint(CharSequence leftHint) {
        mLeftView.setHint(leftHint);
    }

    public CharSequence getLeftHint() {
        return mLeftView.getHint();
    }

    public void setLeftHint(int leftHint) {
        mLeftView.setHint(leftHint);
    }

    @Override
    public boolean isInEditMode() {
        // Only delegates to the superclass, so behavior is unchanged.
        return super.isInEditMode();
    }


}
