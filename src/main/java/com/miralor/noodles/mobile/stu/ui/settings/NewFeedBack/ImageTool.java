package com.miralor.noodles.mobile.stu.ui.settings.NewFeedBack;

import android.content.Context;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The picture a user picks for the feedback: checks it is a picture, keeps a copy under the
 * reply's name and hands that name to the feedback screen, which sends it as an image reply.
 */
public class ImageTool {

    public static boolean isImage(Context context, Uri uri) {
        String type = context.getContentResolver().getType(uri);
        return type != null && type.startsWith("image/");
    }

    public static void saveReplyImage(Context context, Uri uri, String name) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(FileUtil.getImagePathWithName(context, name))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            NewFeedBackFragment.getHandler().obtainMessage(
                    NewFeedBackFragment.HANDLE_MASSAGE_TYPE_ADD_IMAGE_REPLY, name).sendToTarget();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
