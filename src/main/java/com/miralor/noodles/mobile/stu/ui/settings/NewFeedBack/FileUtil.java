package com.miralor.noodles.mobile.stu.ui.settings.NewFeedBack;

import android.content.Context;

import java.io.File;

/**
 * Where the feedback keeps the pictures the user sends: one file per reply, named by the reply.
 */
public class FileUtil {

    public static String getImagePathWithName(Context context, String name) {
        File dir = new File(context.getFilesDir(), "feedback");
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }
}
