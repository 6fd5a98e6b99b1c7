/*
 * Extends the crop library's Crop builder so a crop can be started from a support Fragment and the
 * output Uri travels inside the crop intent. The constructor takes Crop's private cropIntent by
 * reflection, and output, asSquare, start and getIntent all act on that one Intent. getOutput
 * reads the Uri back from the result.
 */
package com.miralor.noodles.mobile.library.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.miralor.noodles.mobile.library.R;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import java.lang.reflect.Field;

public class SubCrop extends Crop {

    private Intent cropIntent;

    public SubCrop(Uri source) {
        super(source);
        try {
            // getClass().getSuperclass() is Crop only while SubCrop itself is not subclassed. If
            // the field is missing or unreadable, the stack trace is printed and cropIntent stays
            // null.
            Field cropIntentField = getClass().getSuperclass().getDeclaredField("cropIntent");
            cropIntentField.setAccessible(true);
            cropIntent = (Intent) cropIntentField.get(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes EXTRA_OUTPUT onto the shared intent and returns SubCrop, so chained calls keep this
     * type.
     */
    @Override
    public SubCrop output(Uri output) {
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    @Override
    public SubCrop asSquare() {
        super.asSquare();
        return this;
    }

    /**
     * Launches with request code 6709; the fragment's onActivityResult must check that code and
     * pass the result intent to getOutput.
     */
    public void start(Context context, Fragment fragment) {
        fragment.startActivityForResult(getIntent(context), 6709);
    }

    public Intent getIntent(Context context) {
        cropIntent.setClass(context, CropImageActivity.class);
        return cropIntent;
    }

    public static Uri getOutput(Intent result) {
        Uri uri = result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        return uri;
    }

    /**
     * Pick an image through a content chooser
     *
     * @param fragment
     */
    public static void pickImage(Fragment fragment) {
        pickImage(fragment, 9162);
    }

    /**
     * Pick an image through a content chooser
     *
     * @param fragment
     * @param requestCode request code for result
     */
    public static void pickImage(Fragment fragment, final int requestCode) {
        // Only starts when the fragment is attached to an activity; if no app can handle the image
        // request, a toast appears instead.
        if (fragment.isAdded()) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            try {
                fragment.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(fragment.getActivity(), com.miralor.noodles.mobile.library.R.string.crop__pick_error, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
