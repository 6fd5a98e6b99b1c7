package com.miralor.noodles.mobile.stu.ui.mypage.resume.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.soundcloud.android.crop.Crop;

import java.io.File;

/**
 * The avatar's pictures: picks one from the gallery (request Crop.REQUEST_PICK) or takes one with
 * the camera (request REQUEST_CAPTURE), keeps the file the square crop writes to, and names the
 * avatar in the image store. The resume keeps that name; the store shows it under a URL.
 */
public class Cropon {

    /**
     * Request code of the camera photo; ResumeBaseInfoMasterActivity matches it.
     */
    private static final int REQUEST_CAPTURE = 854;

    private static final Cropon INSTANCE = new Cropon();

    private String mOriginUrl;
    private String mCurrentPhotoPath;
    private File mCropCacheFile;
    private boolean mCropped;

    public static Cropon getInstance() {
        return INSTANCE;
    }

    /**
     * A new name to store an avatar under.
     */
    public static String getAvatarName() {
        return System.currentTimeMillis() + "cropped.jpg";
    }

    /**
     * The stored name of an avatar from its URL: the last part of the path, without the image
     * store's "!version" suffix. No URL gives itself back.
     */
    public static String getAvatarName(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return imgUrl;
        }
        String name = imgUrl.substring(imgUrl.lastIndexOf('/') + 1);
        int version = name.indexOf('!');
        return version < 0 ? name : name.substring(0, version);
    }

    /**
     * The avatar shown in full: the stored one, or the last crop.
     */
    public void setOriginUrl(String originUrl) {
        mOriginUrl = originUrl;
    }

    public String getOriginUri() {
        return mOriginUrl;
    }

    public void pickImage(Activity activity) {
        Crop.pickImage(activity);
    }

    /**
     * Has the camera write the photo into the app's cache (shared with it through the file
     * provider); the photo is then at getCurrentPhotoPath().
     */
    public void captureImage(Activity activity) {
        File photo = new File(activity.getCacheDir(), "avatar_photo.jpg");
        mCurrentPhotoPath = photo.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    /**
     * The file the next crop writes to; the crop is not done yet.
     */
    public File cropCacheFile(Activity activity) {
        mCropCacheFile = new File(activity.getCacheDir(), "avatar_cropped.jpg");
        mCropped = false;
        return mCropCacheFile;
    }

    /**
     * The cropped picture of a crop's result; the crop is done.
     */
    public Uri getOutput(Intent result) {
        mCropped = true;
        return Crop.getOutput(result);
    }

    public String getCropCachePath() {
        return mCropCacheFile.getAbsolutePath();
    }

    public boolean isCropped() {
        return mCropped;
    }
}
