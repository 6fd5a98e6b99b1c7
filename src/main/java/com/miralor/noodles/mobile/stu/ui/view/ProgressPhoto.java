/*
 * Shows a bitmap cropped to a circle, optionally ringed in grey with an accent arc that grows
 * clockwise from the top toward a percentage of 100. A bitmap arrives through setSourceBitmap or
 * setImageDrawable and is center-cropped into centerBitmap. Either call also starts a Handler loop
 * that raises animProgress by one every 20 ms and redraws until it reaches currentProgress. onDraw
 * paints photo, ring and arc in that order. The arc reuses the rectangle the ring step builds, so
 * it appears only after the ring has been drawn with showProgress on.
 */
package com.miralor.noodles.mobile.stu.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.miralor.noodles.mobile.library.util.DensityUtil;
import com.miralor.noodles.mobile.stu.R;

/**
 * Circle Photo with Percent
 * 
 */
public class ProgressPhoto extends ImageView {
	/**
	 * Target percentage out of MAX_PROGRESS. animProgress is the value actually drawn while
	 * animating toward it.
	 */
	private int currentProgress;
	private RectF progressRectF;
	private int circleSize;
	private int progressWidth;
	private Bitmap sourceBitmap;
	private Bitmap centerBitmap;
	private static int MAX_PROGRESS = 100;
	private boolean showProgress; // 是否显示progress

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
		invalidate();
	}

	public void setProgressWidth(int width) {
		progressWidth = getPx(width);
		invalidate();
	}

	private int animProgress;

	public ProgressPhoto(Context context) {
		super(context);
		this.currentProgress = 0;
		this.animProgress = 0;
		this.sourceBitmap = null;
		this.centerBitmap = null;
		this.showProgress = false;
	}

	public ProgressPhoto(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.currentProgress = 0;
		this.animProgress = 0;
		this.sourceBitmap = null;
		this.centerBitmap = null;
		this.showProgress = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Photo and ring are laid out in a square of the shorter side, anchored at the top-left,
		// so a 200x160 view gives 160.
		circleSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		initHeadPhoto(canvas);
		initProgress(canvas);
		updateProgress(canvas);
	}

	/**
	 * 初始化进度条
	 */
	private void initProgress(Canvas canvas) {
		if (sourceBitmap != null && showProgress) {
			// The rectangle is inset by progressWidth on each side. A stroke is centered on its
			// path, so the ring straddles the photo's edge, which uses the same inset.
			progressRectF = new RectF(progressWidth, progressWidth, circleSize - progressWidth, circleSize
					- progressWidth);
			Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(getResources().getColor(R.color.divider));
			mPaint.setStrokeWidth(progressWidth);
			canvas.drawArc(progressRectF, 0.0f, 360.0f, false, mPaint);
		}
	}

	/**
	 * 初始化头像
	 */
	private void initHeadPhoto(Canvas cvs) {
		if (centerBitmap != null) {
			BitmapDrawable tempDrawable = new BitmapDrawable(null, centerBitmap);
			tempDrawable.setBounds(progressWidth, progressWidth, circleSize - progressWidth, circleSize
					- progressWidth);
			tempDrawable.draw(cvs);
		}
	}

	private void updateProgress(Canvas canvas) {
		if (currentProgress != 0 && sourceBitmap != null && progressRectF != null) {
			Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(getResources().getColor(R.color.myInfo_progress_done));
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
			mPaint.setStrokeWidth(progressWidth);
			// The sweep is integer math starting at -90 degrees (12 o'clock). A value of 25 gives
			// 90 degrees, and 33 gives 11880 / 100 = 118.
			canvas.drawArc(progressRectF, -90.0f, ((animProgress * 360) / MAX_PROGRESS), false, mPaint);
			// Once the target is reached, animProgress is reset so the next bitmap set starts the
			// animation again from zero.
			if (animProgress == currentProgress) {
				animProgress = 0;
			}
		}
	}

	private int getPx(int dp) {
		return DensityUtil.dip2px(getContext(), dp);
	}

	/**
	 * 得到中间圆的Bitmap
	 */
	private Bitmap getCenterBitmap() {
		if (sourceBitmap == null)
			return null;
		Bitmap finalBitmap = null;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The result is a square of the shorter side. The bitmap is shifted by half the excess of
		// its longer side, so a 300x200 source is drawn at x = -50 and center-cropped.
		int length = Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());
		int longEdge = Math.max(sourceBitmap.getWidth(), sourceBitmap.getHeight());
		finalBitmap = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(finalBitmap);
		canvas.drawCircle(length / 2, length / 2, length / 2, paint);
		// SRC_IN keeps bitmap pixels only where the circle was already painted, leaving the
		// corners transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		if (longEdge == sourceBitmap.getWidth()) {
			canvas.drawBitmap(sourceBitmap, -(sourceBitmap.getWidth() - length) / 2, 0, paint);
		} else if (longEdge == sourceBitmap.getHeight()) {
			canvas.drawBitmap(sourceBitmap, 0, -(sourceBitmap.getHeight() - length) / 2, paint);
		}
		return finalBitmap;
	}

	/**
	 * Drawable转换成Bitmap
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null)
			return null;
		int width = drawable.getIntrinsicWidth(); // 取drawable的长宽
		int height = drawable.getIntrinsicHeight();
		// Drawables without an intrinsic size, such as a ColorDrawable, yield null, which leaves
		// no photo to draw.
		if (width <= 0 || height <= 0)
			return null;
		Bitmap.Config config =
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(width, height, config); // 建立对应bitmap
		Canvas canvas = new Canvas(bitmap); // 建立对应bitmap的画布
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas); // 把drawable内容画到画布中
		return bitmap;
	}

	/**
	 * 进度动画，每20ms前进一步直到当前进度
	 */
	private Handler animationHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// Each message advances one step and schedules the next in 20 ms, so a target of 50
			// takes about one second. A target of 0 still advances once, to 1, before stopping.
			if (msg.what == 2 || msg.what == 1) {
				animProgress++;
				postInvalidate();
				// 停止条件
				if (animProgress >= currentProgress) {
					animationHandler.removeMessages(1);
				} else {
					animationHandler.sendEmptyMessageDelayed(1, 20);
				}
			}
		};
	};

	/**
	 * 给控件设置SourceBitmap
	 */
	public void setSourceBitmap(Bitmap bmp) {
		this.sourceBitmap = bmp;
		this.centerBitmap = getCenterBitmap();
		// invalidate can throw when called off the UI thread, so postInvalidate is the fallback.
		try {
			invalidate();
		} catch (Exception e) {
			postInvalidate();
		}
		animationHandler.sendEmptyMessageDelayed(1, 20);
	}

	public void setCurrentProgress(int cPro) {
		currentProgress = cPro;
		invalidate();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		sourceBitmap = drawableToBitmap(drawable);
		centerBitmap = getCenterBitmap();
		postInvalidate();
		// ImageView's constructor may call this for an android:src attribute before field
		// initializers run, while animationHandler is still null. The super method is not called,
		// so ImageView itself keeps no drawable from here.
		if (animationHandler != null) {
			animationHandler.sendEmptyMessageDelayed(1, 20);
		}
	}

	public void removeMessage() {
		// Cancels pending steps; animProgress keeps its current value.
		animationHandler.removeMessages(1);
		animationHandler.removeMessages(2);
	}
}
