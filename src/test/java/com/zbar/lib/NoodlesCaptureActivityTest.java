/*
 * Checks the resume overview's scanner. The scan screen is built from the intent that the
 * overview's scanner row starts, with the code to read put in the "stub.zbar.code" extra. A code
 * the backend doesn't hold as pending brings the scan-error toast. After it, the failed-scan
 * button opens the code login screen for the same resume. A pending code logs the web page in
 * under the signed-in phone and returns to the overview.
 */
package com.zbar.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;
import com.miralor.noodles.mobile.stu.TestBackend;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.codelogin.CodeLoginActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.ResumeMasterActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.ResumeMasterActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The overview's scanner reads a web login code and logs the web page in with the resume;
 * a code it can't use, or no code, leaves the typed code to try.
 */
@RunWith(AppTestRunner.class)
public class NoodlesCaptureActivityTest {

    @Test
    public void scansAWebLoginCode() {
        TestAccounts.signIn("13700001222", "secret1");
        // Only this code is registered as pending, so the first scan below, with another code, is
        // refused.
        TestBackend.get().addQrCode("web-1222");
        ResumeMasterActivity overview = ResumeMasterActivityTest.open();

        NoodlesCaptureActivity scanner = scan(overview, "expired-1222");
        Wait.until(() -> scanner.getString(R.string.code_scan_error).equals(ShadowToast.getTextOfLatestToast()));
        scanner.findViewById(R.id.btn_scan_failed).performClick();
        Intent typed = shadowOf(scanner).getNextStartedActivity();
        assertEquals(CodeLoginActivity.class.getName(), typed.getComponent().getClassName());
        // The code login screen must get the overview's resume id; -1 would mean the extra is
        // missing.
        assertEquals(overview.getResume().getId().intValue(), typed.getIntExtra("resume_id", -1));
        // A refused code must leave no web login recorded on the backend.
        assertNull(TestBackend.get().qrLoginOf("expired-1222"));

        NoodlesCaptureActivity rescan = scan(overview, "web-1222");
        Intent back = Wait.until(() -> shadowOf(rescan).getNextStartedActivity());
        assertEquals(ResumeMasterActivity.class.getName(), back.getComponent().getClassName());
        // Clear-top returns to the existing overview by clearing the screens above it, instead of
        // stacking a new one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(rescan.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        // The backend records the web login under the signed-in phone.
        assertEquals("13700001222", TestBackend.get().qrLoginOf("web-1222"));
    }

    /** Taps the overview's scanner row; the ZBar stand-in hands the screen the code. */
    private static NoodlesCaptureActivity scan(ResumeMasterActivity overview, String code) {
        // Clearing the toasts makes both the wait and the later toast assertion read this scan's
        // toast only.
        ShadowToast.reset();
        overview.findViewById(R.id.scanner).performClick();
        Intent scan = shadowOf(overview).getNextStartedActivity();
        return Robolectric.buildActivity(NoodlesCaptureActivity.class, scan.putExtra("stub.zbar.code", code))
                .setup().get();
    }
}
