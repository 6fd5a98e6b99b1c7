/*
 * Stand-in for the app's UpYun upload helper (com.upyun.block.api.utils.UpYunUtils.upload), which
 * sent a local file to the UpYun image store under a given name. This replacement copies the file
 * into a local folder instead: the Java system property stub.upyun.dir, default
 * <java.io.tmpdir>/upyun. The stored file's URL is file://<folder>/<saveName>.
 */
package com.upyun.block.api.utils;

import android.os.Handler;
import android.os.Looper;

import com.upyun.block.api.listener.CompleteListener;
import com.upyun.block.api.listener.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class UpYunUtils {

    /** Uploads at once and returns the stored file's URL. */
    public static String upload(String localPath, String saveName) throws IOException {
        File source = new File(localPath);
        File target = new File(System.getProperty("stub.upyun.dir",
                new File(System.getProperty("java.io.tmpdir"), "upyun").getPath()), saveName);
        target.getParentFile().mkdirs();
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return "file://" + target.getAbsolutePath();
    }

    /** Uploads, then reports progress and the result on the main looper. */
    public static void upload(String localPath, String saveName,
            final ProgressListener progressListener, final CompleteListener completeListener) {
        final long size = new File(localPath).length();
        String url = null;
        String error = null;
        try {
            url = upload(localPath, saveName);
        } catch (IOException e) {
            error = e.toString();
        }
        final String result = url;
        final String failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    progressListener.transferred(size, size);
                }
                completeListener.result(result != null, result, failure);
            }
        });
    }
}
