/*
 * Draws a fixed 30dp square holding a filled right triangle, with its right angle at the top-left
 * corner, plus a short white label inside it. Color and text come from XML attributes at
 * construction, defaulting to opaque red and an empty string. setTriangle can replace them later
 * by resolving a color resource and redrawing.
 */
package com.miralor.noodles.mobile.stu.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.miralor.noodles.mobile.stu.R;

/**
 * 
 * 右上角三角形
 * 
 */
public class RightTriangleView extends View implements RightTriangleDrawer {

	/**
	 * Holds a resolved ARGB color, not a resource id.
	 */
	private int mBgResId = 0xffff0000;
	private CharSequence mText = new String();
	private Paint mBgPaint, mTextPaint;

	public RightTriangleView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public RightTriangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public RightTriangleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		// Load attributes: index 1 is the text, index 0 the background color
		initPaint();
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RightTriangleView);
		mText = a.getString(1);
		// A missing attribute gives null, which is replaced here by an empty string so drawText
		// gets a non-null sequence.
		mText = TextUtils.isEmpty(mText) ? "" : mText;
		mBgResId = a.getColor(0, mBgResId);
		a.recycle();
	}

	private void initPaint() {
		// Set up default paints
		mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int measuredWidth,measuredHeight;
		// The size is 30dp square whatever the parent asks, which is 60 px at density 2.0.
		measuredWidth = measuredHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());

		widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);

		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

	}

	@SuppressWarnings("unused")
	protected void onDraw(Canvas canvas) {

		final float viewW = getMeasuredWidth();
		final float viewH = getMeasuredHeight();

		mBgPaint.setColor(mBgResId);

		Path trianglePath = new Path();
		// The path runs top-left, top-right, bottom-left, so the triangle covers the upper-left
		// half above the diagonal.
		trianglePath.moveTo(0, 0);
		trianglePath.lineTo(viewW, 0);
		trianglePath.lineTo(0, viewH);
		trianglePath.close();

		canvas.drawPath(trianglePath, mBgPaint);

		// Paint
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// Set the text size
		int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());

		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.WHITE);
		// The label is centered at x = w/3 with its baseline at y = h/2, inside the triangle. On a
		// 60 px view that is x = 20, where the triangle spans 0 to 30 at y = 30.
		textPaint.setTextAlign(Paint.Align.CENTER);

		// Draw text
		canvas.drawText(mText, 0, mText.length(), viewW / 3, viewH / 2, textPaint);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setBackgroundDrawable(Drawable background) {
		// background is ignored; the triangle color is used instead
	}

	@Override
	public void setTriangle(CharSequence text, int bgResId) {
		// getColor throws Resources.NotFoundException for an unknown id, so bgResId must be a
		// color resource rather than a color value.
		mBgResId = getResources().getColor(bgResId);
		mText = text;
		invalidate();
	}
}
