/*
 * Uploads one file through UpYunUtils and shows an indeterminate progress dialog on whichever
 * Activity is attached while the upload runs. uploadAvatar records the remote name, sets the
 * uploading flag and starts the transfer with this object as both progress and completion
 * listener. result clears the flag, stores the success flag and removes the dialog. setActivity
 * lets the owner detach and reattach an activity, re-showing the dialog while an upload is still
 * running.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume;

import android.app.Activity;
import android.app.AlertDialog;

import com.miralor.noodles.mobile.library.ui.dialog.LightProgressDialog;
import com.miralor.noodles.mobile.stu.R;
import com.upyun.block.api.listener.CompleteListener;
import com.upyun.block.api.listener.ProgressListener;
import com.upyun.block.api.utils.UpYunUtils;

public class AvatarTask implements ProgressListener,
        CompleteListener {

    private boolean isCompleted;
    private boolean isUploading;
    private Activity mActivity;
    protected AlertDialog progress;
    private String mUploadAvatar;

    /**
     * Passing null dismisses the dialog before the reference is cleared, so it is not left on a
     * departing activity; the new activity is stored before re-showing so the dialog attaches to
     * it.
     */
    public void setActivity(Activity activity) {
        if (activity == null)
            dismissProgress();
        mActivity = activity;

        if (activity != null && isUploading)
            showIndeterminate();
    }

    protected void showIndeterminate() {
        // Only one dialog is ever showing, on the attached activity.
        dismissProgress();
        if (mActivity != null) {
            progress = LightProgressDialog.create(mActivity, R.string.processing);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }
    }

    private void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    /**
     * Byte progress is ignored; the dialog stays indeterminate throughout.
     */
    @Override
    public void transferred(long transferedBytes, long totalBytes) {
    }

    public void uploadAvatar(String localFilePath, String fileName) {
        mUploadAvatar = fileName;
        isUploading = true;
        showIndeterminate();
        UpYunUtils.upload(localFilePath, fileName, this, this);
    }

    @Override
    public void result(boolean isComplete, String result, String error) {
        isCompleted = isComplete;
        isUploading = false;
        dismissProgress();
    }

    public String getUploadAvatar() {
        return mUploadAvatar;
    }

    public boolean isCompleted() {
        return isCompleted;
    }
}
