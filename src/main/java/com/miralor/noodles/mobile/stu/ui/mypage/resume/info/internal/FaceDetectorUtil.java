package com.miralor.noodles.mobile.stu.ui.mypage.resume.info.internal;

import android.graphics.Bitmap;
import android.media.FaceDetector;

/**
 * Tells whether a photo shows a face, with the platform's face detector.
 */
public class FaceDetectorUtil {

    /**
     * True if at least one face is found; a missing bitmap has none.
     */
    public static boolean isFace(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        // The detector reads only RGB_565 bitmaps of even width.
        Bitmap photo = bitmap.copy(Bitmap.Config.RGB_565, false);
        int width = photo.getWidth() & ~1;
        if (width != photo.getWidth()) {
            photo = Bitmap.createBitmap(photo, 0, 0, width, photo.getHeight());
        }
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        return new FaceDetector(width, photo.getHeight(), faces.length).findFaces(photo, faces) > 0;
    }
}
