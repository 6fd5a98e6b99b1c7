package com.miralor.noodles.mobile.stu.ui.user.register.biz;

/**
 * Interface for callbacks on the activity from {@link FixUnAuthenticatedUserTask}'s
 * that may have their completion event watched.
 */
public interface OnFixAsyncListener {

    /**
     * As task completes and remains attached to an activity
     */
    void onTaskCompleted();

    /**
     * Task fails with an exception
     *
     * @param e
     */
    void onTaskFailed(Exception e);

    /**
     * Task errored during execution.
     *
     * @param e
     */
    void onTaskErrored(Exception e);

}
