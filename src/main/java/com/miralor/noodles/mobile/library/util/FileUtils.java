package com.miralor.noodles.mobile.library.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders of the app's files
 */
public class FileUtils {

    /**
     * Folder for screenshots, in the app's external pictures folder (internal files when no
     * external storage is there); the caller creates it
     */
    public static String getScreenShot(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, "screenshot").getAbsolutePath();
    }
}
