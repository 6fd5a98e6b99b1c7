/*
 * Authenticated background task that posts a resume id and a login code to the QR code login
 * operations. On success it returns to ResumeMasterActivity and shows a success toast.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.common;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.inject.Inject;
import com.miralor.noodles.mobile.library.account.AuthenticatedUserTask;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.ResumeMasterActivity;

import org.springframework.social.noodles.api.QRCodeLoginOperations;

public class CodeLoginTask extends AuthenticatedUserTask {

    private int resumeId;
    private String code;
    @Inject
    QRCodeLoginOperations mQRCodeLoginOperations;

    public CodeLoginTask(Context context, int resumeId, String code) {
        super(context);
        this.resumeId = resumeId;
        this.code = code;
    }

    @Override
    protected Void run(Account pAccount) throws Exception {
        mQRCodeLoginOperations.postQRCode(resumeId, code);
        return null;
    }

    @Override
    protected void onSuccess(Object result) throws Exception {
        super.onSuccess(result);

        Intent i = new Intent(context, ResumeMasterActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing ResumeMasterActivity in
        // the task, such as the code entry screen, instead of piling a new one on top.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);

        // The cast requires the context to be an Activity; CodeLoginActivity passes itself.
        ToastUtils.show((Activity) context, R.string.login_success);
    }
}
