package com.miralor.noodles.mobile.library.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saving of images
 */
public class ImageUtils {

    /**
     * Save the bitmap as a JPEG file, making its folder if needed
     *
     * @param context
     * @param path    file path
     * @param bitmap
     * @param quality JPEG quality, 0 to 100
     */
    public static void saveImageToSD(Context context, String path, Bitmap bitmap, int quality)
            throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create folder " + dir);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }
}
