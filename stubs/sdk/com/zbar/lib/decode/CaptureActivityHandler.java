/*
 * Stand-in for ZBar's decode handler (com.zbar.lib.decode.CaptureActivityHandler), which ran the
 * camera preview and decoder and passed each code read to the activity. Here it reads the code
 * text from the activity's starting intent (string extra "stub.zbar.code") or else the Java system
 * property stub.zbar.code, and passes it to handleDecode on the main looper.
 */
package com.zbar.lib.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zbar.lib.CaptureActivity;

public class CaptureActivityHandler extends Handler {

    private final CaptureActivity mActivity;

    public CaptureActivityHandler(CaptureActivity activity) {
        super(Looper.getMainLooper());
        mActivity = activity;
        String code = activity.getIntent().getStringExtra("stub.zbar.code");
        if (code == null) {
            code = System.getProperty("stub.zbar.code");
        }
        if (code != null) {
            obtainMessage(0, code).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        mActivity.handleDecode((String) msg.obj);
    }
}
