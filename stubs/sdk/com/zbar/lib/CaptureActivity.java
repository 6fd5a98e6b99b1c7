/*
 * Stand-in for the ZBar scanner screen's base (com.zbar.lib.CaptureActivity). There is no camera
 * or decoder here: once the screen resumes, its decode handler (made by initHandler) hands the
 * code text to handleDecode, as the decoder would on reading a code. The text is the starting
 * intent's string extra "stub.zbar.code", else the Java system property stub.zbar.code; with
 * neither, nothing is read, as when no code is in view. The screen is a RoboGuice activity, as the
 * app's tasks (CodeLoginTask) are built with it as their context.
 */
package com.zbar.lib;

import com.zbar.lib.decode.CaptureActivityHandler;

import roboguice.activity.RoboActionBarActivity;

public class CaptureActivity extends RoboActionBarActivity {

    protected CaptureActivityHandler handler;

    @Override
    protected void onResume() {
        super.onResume();
        if (handler == null) {
            initHandler();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void initHandler() {
        handler = new CaptureActivityHandler(this);
    }

    /** Starts the scan-line animation; the stand-in screen has no scan line. */
    public void scanAni() {
    }

    /** Called with each code read. */
    public void handleDecode(String result) {
    }
}
