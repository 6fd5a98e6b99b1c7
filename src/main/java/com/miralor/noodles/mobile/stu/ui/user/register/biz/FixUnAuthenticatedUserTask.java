package com.miralor.noodles.mobile.stu.ui.user.register.biz;

import android.app.Activity;

import com.miralor.noodles.mobile.library.core.RoboContextAsyncTask;

/**
 * Task that tracks done state and result to be viewed across multiple instances
 * of an activity, such as during rotation.
 *
 * @param <V>
 */
public abstract class FixUnAuthenticatedUserTask<V> extends RoboContextAsyncTask<V> {

    /**
     * Can be swapped or cleared through setActivity, so every callback checks it for null first.
     */
    protected Activity activity;

    protected boolean isCompleted;

    protected boolean isErrored;

    private V mItems;

    public FixUnAuthenticatedUserTask(Activity context) {
        super(context);
        activity = context;
    }

    /**
     * The completed flag is set before the activity is notified, so a callback that reads
     * isCompleted() already sees true.
     */
    @Override
    protected void onSuccess(V items) throws Exception {
        super.onSuccess(items);
        this.isCompleted = true;

        // Keep a local reference
        this.mItems = items;

        // Allow activity to handle the data
        this.notifyActivityTaskCompleted();
    }

    /**
     * Only isErrored is set here and never isCompleted, so a later setActivity does not replay a
     * failure to the new activity.
     */
    @Override
    protected void onException(final Exception e) throws RuntimeException {
        super.onException(e);
        this.isErrored = true;

        // Discard local data
        this.mItems = null;

        // Allow activity to handle the error
        this.notifyActivityTaskFailed(e);
    }

    /**
     * Returns null before success and again after an exception.
     */
    public V getItem() {
        return mItems;
    }

    /**
     * Set Activity for callbacks
     *
     * @param activity
     */
    public void setActivity(final Activity activity) {
        // When the task has already completed, the new activity gets the completion callback
        // again, so it may arrive more than once across re-attaches.
        this.activity = activity;

        // Allow stored data to be re-delivered on re-attach
        if (this.isCompleted)
            notifyActivityTaskCompleted();
    }

    /**
     * Notify activity by calling OnTaskCompleted if available
     */
    protected void notifyActivityTaskCompleted() {
        if (activity != null && activity instanceof OnFixAsyncListener) {
            ((OnFixAsyncListener) activity).onTaskCompleted();
        }
    }

    /**
     * Notify activity by calling OnTaskFailed if available
     */
    protected void notifyActivityTaskFailed(final Exception e) {
        if (activity != null && activity instanceof OnFixAsyncListener) {
            ((OnFixAsyncListener) activity).onTaskFailed(e);
        }
    }

    public boolean isCompleted() {
        return this.isCompleted;
    }

}
