/*
 * Stand-in for the Umeng social SDK's share image (UMImage): a drawable resource or a bitmap.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private int mResId;
    private Bitmap mBitmap;

    public UMImage(Context context, int resId) {
        mResId = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        mBitmap = bitmap;
    }
}
