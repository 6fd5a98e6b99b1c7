/*
 * Shows a splash layout while subclass start-up work runs on background tasks, then closes itself
 * and opens the next screen. onCreate calls init(), which runs doInit() (where subclasses start
 * InitTasks through executeTask), starts an AlarmTask and registers a local receiver for ACTION.
 * Whichever broadcast arrives first, from the last InitTask to finish or from the alarm, makes the
 * receiver call finish(), which calls startActivity() before closing. taskCnt, initSemaphore and
 * isInitSemaphoreInitialized are shared between the UI thread and the task threads.
 */
package com.miralor.noodles.mobile.library.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.miralor.noodles.mobile.library.core.RoboContextAsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;

import roboguice.activity.RoboActionBarActivity;
import roboguice.util.RoboAsyncTask;

public abstract class SplashActivity extends RoboActionBarActivity {

    /**
     * Where to find logging info for this class
     */
    private static final String TAG = "SplashActivity";

    /**
     * Action for broadcast
     */
    private static final String ACTION = "com.miralor.noodles.mobile.library.ui.SplashActivity";

    /**
     * Counts finished InitTasks; a permit becomes available once all of them are done
     */
    protected Semaphore initSemaphore = new Semaphore(0);

    /**
     * These variables are used to register and send broadcast
     */
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver alarmReceiver;
    private Intent intentBroadcast;

    /**
     * Record when initialization starts
     */
    private long initStart;

    /**
     * Longest time the splash stays up in ms; the AlarmTask sleeps for it and each InitTask
     * compares its elapsed time against it.
     */
    private int splashPeriod = 3000;// 3 seconds
    /**
     * Shortest time the splash is shown in ms, and also the margin before splashPeriod after which
     * an InitTask leaves closing to the alarm.
     */
    private int minWaitePeriod = 500;// .5 seconds

    /**
     * Stays at zero permits until init() has rebuilt initSemaphore, so InitTasks block in run()
     * until then; it is released with Integer.MAX_VALUE permits so every task's single acquire
     * then passes.
     */
    private Semaphore isInitSemaphoreInitialized = new Semaphore(0);

    private int taskCnt = 0;

    /**
     * Only tasks started here are counted; they must be started from doInit() so taskCnt is final
     * when init() sizes initSemaphore.
     */
    protected void executeTask(RoboAsyncTask task) {
        taskCnt++;
        task.execute();
    }

    /**
     * Initialize broadcastManager and call init()
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getSplashLayout());
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // Exceptions from init() are logged and not rethrown.
        try {
            init();
        } catch (Exception e) {
            Log.e(TAG, "Initialization failed", e);
        }
    }

    protected void setSplashPeriod(int splashPeriod) {
        this.splashPeriod = splashPeriod;
    }

    /**
     * Override this method to provide custom Splash layout
     */
    protected abstract int getSplashLayout();

    /**
     * Called from finish() to open the screen that follows the splash.
     */
    protected abstract void startActivity();

    /**
     * Override this to add initialize tasks
     */
    protected abstract void doInit();

    /**
     * AlarmTask sends a local broadcast to the
     * broadcastManager at the end of the splash
     * period (By default, 3 seconds)
     */
    private class AlarmTask extends RoboContextAsyncTask<Object> {

        protected AlarmTask(Context context) {
            super(context);
        }

        @Override
        protected Object run() throws Exception {
            Thread.sleep(splashPeriod);
            intentBroadcast = new Intent();
            intentBroadcast.setAction(ACTION);
            broadcastManager.sendBroadcast(intentBroadcast);
            Log.d(TAG, "sendLocalBroadcast started in "
                + (System.currentTimeMillis() - initStart) + " milliseconds");
            return null;
        }
    }

    protected void init() throws InterruptedException {
        initStart = System.currentTimeMillis();
        // Runs first so every executeTask call has raised taskCnt before the count is used below.
        doInit();
        new AlarmTask(getApplicationContext()).execute();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        alarmReceiver = new BroadcastReceiver() {
            /**
             * Removed when received the broadcaster
             */
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver removes itself on the first broadcast, so a later one (for example
                // the alarm after the InitTasks broadcast) does not call finish() a second time.
                broadcastManager.unregisterReceiver(alarmReceiver);
                Log.d(TAG, "receiveBroadcast finished in  "
                    + (System.currentTimeMillis() - initStart) + " milliseconds");
                finish();
            }
        };
        broadcastManager.registerReceiver(alarmReceiver, intentFilter);
        Log.d(TAG, "Total initTask Count is " + taskCnt);
        // Starts at 1 - taskCnt permits so only the last release brings it to 1; with 3 tasks it
        // starts at -2 and reaches 1 after the third release.
        initSemaphore = new Semaphore(1 - taskCnt);
        // Lets InitTasks waiting in run() continue, now that initSemaphore is the sized one.
        isInitSemaphoreInitialized.release(Integer.MAX_VALUE);
    }

    @Override
    public void finish() {
        // The next activity is started before this one closes, whatever caller invoked finish().
        startActivity();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (alarmReceiver != null) {
            broadcastManager.unregisterReceiver(alarmReceiver);
        }
        super.onDestroy();
    }

    /**
     * The last InitTask to finish sends a broadcast to
     * splashActivity, unless the splash period is nearly over
     */
    public abstract class InitTask extends RoboContextAsyncTask<Object> {

        protected InitTask(Context context) {
            super(context);
        }

        public InitTask(Context context, Executor executor) {
            super(context, executor);
        }

        /**
         * Remember to catch any possible exception and
         * shutdown the program !
         */
        @Override
        protected Object run() throws Exception {
            // Subclass work runs before this task is counted as finished.
            init();
            isInitSemaphoreInitialized.acquire();
            initSemaphore.release();
            // Releases so far equal availablePermits minus the starting value; with 3 tasks, after
            // the second release 0 - (-2) gives 2.
            Log.d(TAG, (initSemaphore.availablePermits() - (1 - taskCnt))
                + " InitTasks have finished");
            long initPeriod = System.currentTimeMillis() - initStart;
            intentBroadcast = new Intent();
            intentBroadcast.setAction(ACTION);
            // Succeeds only for the task whose release raised the count to 1, that is the last one
            // to finish.
            if (initSemaphore.tryAcquire()) {
                // With defaults the tasks close the splash only if they took under 2500 ms;
                // otherwise the alarm broadcast at 3000 ms does it.
                if (initPeriod < splashPeriod - minWaitePeriod) {
                    // Keeps the splash up at least minWaitePeriod; finishing at 200 ms sleeps 300
                    // ms before broadcasting.
                    if (initPeriod < minWaitePeriod)
                        Thread.sleep(minWaitePeriod - initPeriod);
                    broadcastManager.sendBroadcast(intentBroadcast);
                }
                Log.d(TAG, "InitTasks finished in "
                    + (System.currentTimeMillis() - initStart) + " milliseconds");
            }
            return null;
        }

        /**
         * User should finish initialization in this method
         */
        protected abstract void init() throws Exception;

    }

}
