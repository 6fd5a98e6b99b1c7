/*
 * Splash screen that loads a start advertisement, shows its image with a countdown of about three
 * seconds, then opens the home screen and finishes. A failed load skips the countdown and goes
 * home at once. Control flows from onCreate to the task, then to the listener, which posts a
 * Message to the shared handler. The handler sends itself a delayed message each second until the
 * count reaches zero.
 */
package com.miralor.noodles.mobile.stu.ui.home.startadvertisiment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralor.noodles.data.api.StartAdvertisement;
import com.miralor.noodles.mobile.library.ui.ApplicationActivity;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.home.NewHomeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import roboguice.inject.InjectView;

public class StartAdvertisingPagerActivity extends ApplicationActivity {

    @InjectView(R.id.start_activity_image)
    private ImageView StartAdvertisingPager;

    @InjectView(R.id.time)
    private TextView cTime;

    /**
     * Static entry point, so callers need only a Context to start this screen.
     */
    public static void startAdvertisingPagerActivity(Context context) {
        context.startActivity(new Intent(context, StartAdvertisingPagerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advertising_pager);

        // The task result arrives through the listener. Both branches only post to the handler,
        // and the handler alone decides when to leave.
        new StartAdvertisementTask(StartAdvertisingPagerActivity.this, new StartAdvertisementTask.RequestListener() {
            @Override
            public void success(StartAdvertisement advertisement) {
                ImageLoader.getInstance().displayImage(advertisement.
                                getImage(),
                        StartAdvertisingPager);

                // what=1 starts the countdown and arg1=3 is its start value. The handler shows 3,
                // 2, 1 and 0, one second apart, and leaves on 0.
                android.os.Message message = new android.os.Message();
                message.what = 1;
                message.arg1 = 3;
                handler.sendMessage(message);


            }

            @Override
            public void fail(Exception e) {
                Log.e("start advertisement", e.toString());

                android.os.Message message = new android.os.Message();

                // arg1 is left at its default of 0. Because what==0 is tested first, this takes
                // the failure branch and not the countdown-end branch.
                message.what = 0;
                handler.sendMessage(message);

            }
        }).execute();

    }

    @Override
    protected void onDestroy() {
        // The null token clears every pending message. Without this, a queued countdown message
        // could still launch home and call finish() after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Created during instance initialization, before onCreate, so the listener callbacks can use
     * it. The no-argument Handler binds to the creating thread's Looper, which here is the main
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

                // The order of the tests matters. A failure (what 0) exits right away. A count of
                // 0 ends the countdown. Any other what==1 message shows the count and schedules
                // the next one.
                if (msg.what == 0){
                    NewHomeActivity.launchHome(StartAdvertisingPagerActivity.this);
                    handler.removeMessages(msg.what);
                    StartAdvertisingPagerActivity.this.finish();
                } else if (msg.arg1 == 0) {
                    cTime.setText(getString(R.string.rest_time) + msg.arg1 + " s");
                    NewHomeActivity.launchHome(StartAdvertisingPagerActivity.this);
                    // This clears any still-queued message with the same what before finishing.
                    handler.removeMessages(msg.what);
                    StartAdvertisingPagerActivity.this.finish();
                } else if (msg.what == 1) {
                        cTime.setText("剩余时间：" + msg.arg1 + " s");
                        Message rMsg = new Message();
                        rMsg.what = msg.what;
                        // Each tick builds a fresh Message. The one received is recycled by the
                        // Looper once handleMessage returns, so it cannot be sent again.
                        rMsg.arg1 = msg.arg1 - 1;   //刷新数值
                        handler.sendMessageDelayed(rMsg, 1000);
                }
            }
    };

}
