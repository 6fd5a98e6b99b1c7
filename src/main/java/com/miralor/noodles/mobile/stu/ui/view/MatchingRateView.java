/*
 * Draws a fixed 72dp circle filled with a background color. The white label 匹配度 sits just above
 * the middle, and the percentage text with a percent sign sits below it. The value and color start
 * from XML attributes read in init, defaulting to "0" and opaque red. setMatchingRate can replace
 * both later and triggers a redraw. Each onDraw rebuilds the circle drawable and both paints from
 * the current fields, so the next frame reflects the latest call.
 */
package com.miralor.noodles.mobile.stu.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.miralor.noodles.mobile.stu.R;

/**
 * 匹配度
 * 
 */
public class MatchingRateView extends View implements MatchingRateDrawer {

	/**
	 * The two text sizes are converted from sp in onDraw. RATE_OFFSET is used as raw pixels, while
	 * MARGIN is converted from dp.
	 */
	private static final float RATE_TEXT_SIZE = 14f;
	private static final float PERCENT_TEXT_SIZE = 18f;
	private static final float RATE_OFFSET = 14f;
	private static final float MARGIN = 2f;

	private static final String MATCHING_RATE = "匹配度";

	private Paint mRatePaint, mPercentPaint;
	private int mBgColor = 0xffff0000;
	/**
	 * Stored without the percent sign, which onDraw appends.
	 */
	private CharSequence mPercentText;

	public MatchingRateView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public MatchingRateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public MatchingRateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		// Load attributes: index 1 is the percent text, index 0 the background color
		initPaint();
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MatchingRateView);
		mPercentText = a.getString(1);
		// A missing or empty attribute falls back to "0", so the view shows 0% rather than null%.
		mPercentText = TextUtils.isEmpty(mPercentText) ? "0" : mPercentText;
		mBgColor = a.getColor(0, mBgColor);
		a.recycle();
	}

	private void initPaint() {
	}

	@Override
	public void setMatchingRate(int rate, int bg) {
		// The rate is stored as its decimal text, so 85 becomes "85" and is drawn as 85%. Values
		// below 0 or above 100 are drawn as given.
		mPercentText = Integer.toString(rate);
		mBgColor = bg;
		invalidate();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth, measuredHeight;
		// The size is 72dp square whatever the parent's specs say, which is 144 px at a density of
		// 2.0.
		measuredWidth = measuredHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources()
				.getDisplayMetrics());

		widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);

		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final float w = getMeasuredWidth();
		final float h = getMeasuredHeight();
		final float cx = w / 2, cy = h / 2, radius = w / 2;

		// 画圆
		@SuppressWarnings("deprecation")
		CircleDrawable circleDrawable = new CircleDrawable(mBgColor, w / 2, h / 2, w / 2);
		circleDrawable.draw(canvas);

		// 画匹配度
		mRatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRatePaint.setColor(Color.WHITE);
		mRatePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, RATE_TEXT_SIZE, getResources()
				.getDisplayMetrics()));
		mRatePaint.setTextAlign(Paint.Align.CENTER);
		// With center alignment the label is centered on x = radius. Its baseline sits RATE_OFFSET
		// pixels above the center, e.g. 72 - 14 = 58 on a 144 px view.
		canvas.drawText(MATCHING_RATE, radius, radius - RATE_OFFSET, mRatePaint);

		// 画百分比数字
		mPercentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPercentPaint.setColor(Color.WHITE);
		final float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, PERCENT_TEXT_SIZE, getResources()
				.getDisplayMetrics());
		mPercentPaint.setTextSize(textSize);
		mPercentPaint.setTextAlign(Paint.Align.CENTER);
		final float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARGIN, getResources()
				.getDisplayMetrics());
		// The percent baseline is one text height plus a dp margin below the label's baseline. At
		// density 2.0 and font scale 1, that is 58 + 36 + 4 = 98.
		canvas.drawText(mPercentText + "%", radius, radius - RATE_OFFSET + textSize + margin, mPercentPaint);

	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		// background is ignored; the circle color is used instead
	}

	/**
	 * Paints a filled circle at coordinates fixed at construction rather than at its bounds, so
	 * onDraw can draw it without calling setBounds.
	 */
	private class CircleDrawable extends Drawable {
		private Paint mPaint;
		private float mCx, mCy;
		private int mOvalColor;
		private final float mCircleRadius;

		public CircleDrawable(int color, float cx, float cy, float circleRadius) {
			mPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
			mPaint.setStyle(Paint.Style.FILL);
			mCx = cx;
			mCy = cy;
			mOvalColor = color;
			mCircleRadius = circleRadius;
		}

		@Override
		public void draw(Canvas canvas) {
			mPaint.setColor(mOvalColor);
			canvas.drawCircle(mCx, mCy, mCircleRadius, mPaint);
		}

		@Override
		public void setAlpha(int alpha) {
			mPaint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			mPaint.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			// Reports TRANSLUCENT because the corners outside the circle stay unpainted.
			return PixelFormat.TRANSLUCENT;
		}

	}

}
