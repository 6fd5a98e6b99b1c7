/*
 * Scales a bitmap or an image file down by decoding it twice. The first pass uses
 * inJustDecodeBounds to learn the size, and the second uses an inSampleSize derived from
 * maxPhotoSize. The in-memory overload first re-encodes the bitmap as full-quality JPEG so that
 * BitmapFactory has bytes to decode.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.info.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /**
     * 对位图规定范围内的缩放
     *
     * @param bitmap       需要缩放的位图
     * @param maxPhotoSize 需要缩放的大小
     * @return 返回缩放后的位图，有可能为null
     */
    public static Bitmap getThumbnail(Bitmap bitmap, int maxPhotoSize) {
        if (bitmap != null) {
            Bitmap bp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());

            //为了计算图片大小，先用ByteArrayOutputStream获取字节
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Because the result is decoded from JPEG, any transparency in the input bitmap is
            // lost.
            bp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] bytes = stream.toByteArray();

            //只是为了获取图片大小，设置参数为true并且不返回bitmap
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

            //使用最小的那个缩放比例
            double ratio = Math.min(options.outWidth * 1.0 / maxPhotoSize, options.outHeight * 1.0 / maxPhotoSize);

            //真正的缩放
            options.inSampleSize = (int) Math.ceil(ratio);
            // Example: 4000x3000 with maxPhotoSize 1000 gives ratios 4.0 and 3.0, so a sample
            // factor of 3 is requested. 500x400 gives 0.4, which rounds up to 1, so the image is
            // decoded at full size.
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        }
        // A null input is returned unchanged; otherwise the result comes from decodeByteArray and
        // can be null.
        return bitmap;
    }

    /**
     * 获取图片的缩略图
     *
     * @param localUrl 本地图片的路径
     * @return 返回图片的缩略图
     */
    public static Bitmap getThumbnail(String localUrl, int maxPhotoSize) {
        // Same two-pass sampling as the Bitmap overload, but read straight from the file at
        // localUrl with no JPEG re-encode.
        Bitmap bitmap;
        //只是为了获取图片大小，设置参数为true并且不返回bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localUrl, options);

        //使用最小的那个缩放比例
        double ratio = Math.min(options.outWidth * 1.0 / maxPhotoSize, options.outHeight * 1.0 / maxPhotoSize);

        //真正的缩放
        options.inSampleSize = (int) Math.ceil(ratio);
        options.inJustDecodeBounds = false;
        // Returns null when the file cannot be decoded.
        bitmap = BitmapFactory.decodeFile(localUrl, options);
        return bitmap;
    }
}
