/*
 * Adds result caching and activity notification to the authenticated user task. On success it
 * stores the result and flags completion; on failure it clears the result, flags failure and, for
 * a ResourceAccessException, shows a connection-failed toast. Each outcome reaches the attached
 * activity only if it implements OnFixAsyncListener. setActivity lets a recreated activity
 * reattach and, if the task already succeeded, receive the completion callback it may have missed.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume;

import android.app.Activity;
import android.widget.Toast;

import com.miralor.noodles.mobile.library.account.AuthenticatedUserTask;
import com.miralor.noodles.mobile.stu.R;

import org.springframework.web.client.ResourceAccessException;

public abstract class FixAuthenticatedUserTask<V> extends AuthenticatedUserTask<V> {
    protected Activity activity;

    private V mItems;

    protected boolean isCompleted;
    protected boolean isFailed;

    public FixAuthenticatedUserTask(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(final V data) throws Exception {
        super.onSuccess(data);
        isCompleted = true;
        mItems = data;
        notifyActivityTaskCompleted();
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        super.onException(e);
        isFailed = true;
        mItems = null;
        notifyActivityTaskFailed(e);
        if (e instanceof ResourceAccessException && activity != null)
            Toast.makeText(activity,
                    R.string.connect_failed, Toast.LENGTH_SHORT).show();
    }

    public V getItem() {
        return mItems;
    }

    /**
     * Only success is replayed here; a failure that happened while no activity was attached is
     * visible afterwards only through isFailed.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        if (isCompleted) {
            notifyActivityTaskCompleted();
        }
    }

    protected void notifyActivityTaskCompleted() {
        if (activity != null && activity instanceof OnFixAsyncListener) {
            ((OnFixAsyncListener) activity).onTaskCompleted();
        }
    }

    protected void notifyActivityTaskFailed(Exception e) {
        if (activity != null && activity instanceof OnFixAsyncListener) {
            ((OnFixAsyncListener) activity).onTaskFailed(e);
        }
    }

    /**
     * Has the task completed successfully?
     *
     * @return true if completed successfully, false otherwise
     */
    public boolean isCompleted() {
        return isCompleted;
    }
}
