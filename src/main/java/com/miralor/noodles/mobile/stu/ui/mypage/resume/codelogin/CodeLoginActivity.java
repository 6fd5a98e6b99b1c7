/*
 * Screen where the user enters a code to log in against a resume. The resume id comes from the
 * launching intent. Tapping the login image either warns about an empty field or starts a
 * CodeLoginTask with the id and the typed code. A failed task adds an error toast after the base
 * handling, and the up button simply finishes the screen.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.codelogin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.miralor.noodles.mobile.library.ui.ApplicationActivity;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.CodeLoginTask;

public class CodeLoginActivity extends ApplicationActivity {

    private EditText etCode;
    private ImageView ivLogin;
    /**
     * Intent extra key under which callers must put the resume id as an int.
     */
    private static final String EXTRA_RESUME_ID = "resume_id";
    private int resumeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_code_login);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.code_login_title);

        // Falls back to -1 when the extra is missing, and that value is passed to the task
        // unchanged.
        resumeId = getIntent().getIntExtra(EXTRA_RESUME_ID, -1);
        etCode = (EditText) findViewById(R.id.et_code);
        ivLogin = (ImageView) findViewById(R.id.iv_login);

        etCode.requestFocus();
        ivLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strCode = etCode.getText().toString();
                // TextUtils.isEmpty is true only for null or zero length, so a code made of spaces
                // still goes to the server.
                if (TextUtils.isEmpty(strCode)) {
                    ToastUtils.show(CodeLoginActivity.this, "请填写识别码");
                } else {
                    new CodeLoginTask(CodeLoginActivity.this, resumeId, etCode.getText().toString()) {
                        @Override
                        protected void onException(Exception e) throws RuntimeException {
                            super.onException(e);
                            ToastUtils.show(CodeLoginActivity.this, R.string.code_error);
                        }
                    }.execute();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
