package com.miralor.noodles.mobile.stu.ui.mypage.resume;

/**
 * Callbacks that tasks send to their hosting activity.
 */
public interface OnFixAsyncListener {
    /**
     * Implement this to be notified when an async task completes successfully
     */
    void onTaskCompleted();

    /**
     * Implement this to be notified when an async task throws an exception
     */
    void onTaskFailed(Exception e);
}
