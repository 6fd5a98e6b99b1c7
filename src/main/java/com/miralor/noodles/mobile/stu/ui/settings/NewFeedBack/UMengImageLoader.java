/*
 * A lazily made singleton with two picture helpers. loadImage reads the file's size first, picks a
 * power-of-two sample size that shrinks the picture toward the target width, then decodes it and
 * shows it. getRoundedCornerBitmap masks a bitmap with a rounded rectangle into a new ARGB bitmap.
 */
package com.miralor.noodles.mobile.stu.ui.settings.NewFeedBack;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Shows the feedback's pictures: a reply's picture file, decoded no larger than needed, and the
 * user's photo with rounded corners.
 */
public class UMengImageLoader {

    private static UMengImageLoader sInstance;

    /**
     * synchronized, so concurrent first calls still make just one instance.
     */
    public static synchronized UMengImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new UMengImageLoader();
        }
        return sInstance;
    }

    /** Shows the picture file in the view, decoded down to about the given width. */
    public void loadImage(String path, ImageView imageView, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles while one more halving still keeps the width at or above the target. Example:
        // outWidth 1000 and width 200 give sample sizes 2 (500) and 4 (250), then stop because
        // 1000/8 = 125 < 200. The result is 4, decoded about 250 wide.
        while (options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rounded rectangle is drawn first as the mask, with the pixels value as the corner
        // radius on both axes.
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), pixels, pixels, paint);
        // SRC_IN keeps the bitmap's pixels only where the mask is drawn, so the corners come out
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
