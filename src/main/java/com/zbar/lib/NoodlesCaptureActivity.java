/*
 * Extends a scanning activity so that it carries a resume id and sends each decoded result on for
 * that resume. startNoodlesCaptureActivity puts the id in the intent as the resume_id extra, and
 * onCreate reads it back into resumeId. A decoded result either shows a toast when it is empty or
 * starts a CodeLoginTask. The scan-failed button opens CodeLoginActivity with the same id.
 */
package com.zbar.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.codelogin.CodeLoginActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.CodeLoginTask;
import com.zbar.lib.decode.CaptureActivityHandler;

public class NoodlesCaptureActivity extends CaptureActivity {

    private static final String EXTRA_RESUME_ID = "resume_id";

    private Button btnScanFailed;

    private int resumeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
        // Runs after setContentView because the animation works on views from the activity_qr_scan
        // layout.
        scanAni();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.resume);

        btnScanFailed = (Button) findViewById(R.id.btn_scan_failed);
        btnScanFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoodlesCaptureActivity.this,CodeLoginActivity.class);
                // The listener reads resumeId when it is clicked, not when it is created, so it
                // sees the value assigned at the end of onCreate.
                intent.putExtra(EXTRA_RESUME_ID,resumeId);
                startActivity(intent);
            }
        });

        // The id is -1 when the launching intent has no resume_id extra, and that -1 is passed on
        // unchanged to the button and the task.
        resumeId = getIntent().getIntExtra(EXTRA_RESUME_ID,-1);
    }

    @Override
    public void handleDecode(String result) {
        super.handleDecode(result);
        // Result must not be null, because equals is called on it; an empty string only shows a
        // toast and starts no task.
        if (result.equals("")) {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            // The decoded text and the resume id go to the task; on failure, this override runs
            // the task's own exception handling first and then shows the code_scan_error toast.
            new CodeLoginTask(this, resumeId, result) {
                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                    ToastUtils.show(NoodlesCaptureActivity.this, R.string.code_scan_error);
                }
            }.execute();
        }
    }

    @Override
    public void initHandler() {
        // Assigns the inherited handler field a CaptureActivityHandler that is bound to this
        // activity.
        handler = new CaptureActivityHandler(this);
    }

    /**
     * Callers start the screen through this method so the id arrives as the extra that onCreate
     * reads.
     */
    public static void startNoodlesCaptureActivity(Context context,int resumeId){
        Intent intent = new Intent(context,NoodlesCaptureActivity.class);
        intent.putExtra(EXTRA_RESUME_ID,resumeId);
        context.startActivity(intent);
    }
}
