package com.miralor.noodles.mobile.library.core;

import android.content.Context;

import java.util.concurrent.Executor;

import roboguice.util.RoboAsyncTask;

/**
 * RoboAsyncTask bound to a context whose background work is {@link #run()}. {@link #call()}
 * returns run() and stays open to overriding.
 *
 * @param <V> result type
 */
public abstract class RoboContextAsyncTask<V> extends RoboAsyncTask<V> {

    protected RoboContextAsyncTask(Context context) {
        super(context);
    }

    protected RoboContextAsyncTask(Context context, Executor executor) {
        super(context, executor);
    }

    @Override
    public V call() throws Exception {
        return run();
    }

    /**
     * The work done off the UI thread; its result goes to onSuccess.
     */
    protected abstract V run() throws Exception;
}
