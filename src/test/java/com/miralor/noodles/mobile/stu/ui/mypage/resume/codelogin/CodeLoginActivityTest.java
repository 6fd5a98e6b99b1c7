/*
 * Follows the path from the resume overview's scanner button to the capture screen, and from its
 * scan-failed button to the screen where the web login code is typed. One valid code is registered
 * with the test backend first. The test then compares the toast for an empty code, an unknown code
 * and the valid one, and checks that only the valid code records a login for the signed-in phone
 * and then starts the overview.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.codelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;
import com.miralor.noodles.mobile.stu.TestBackend;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.ResumeMasterActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.ResumeMasterActivityTest;
import com.zbar.lib.NoodlesCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The web login code typed by hand, from the scanner that read none.
 */
@RunWith(AppTestRunner.class)
public class CodeLoginActivityTest {

    @Test
    public void typesTheCodeByHand() {
        TestAccounts.signIn("13700001223", "secret1");
        // Only this code is known to the backend, so any other code typed below is unknown.
        TestBackend.get().addQrCode("web-1223");
        ResumeMasterActivity overview = ResumeMasterActivityTest.open();
        overview.findViewById(R.id.scanner).performClick();
        NoodlesCaptureActivity scanner = Robolectric.buildActivity(NoodlesCaptureActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        scanner.findViewById(R.id.btn_scan_failed).performClick();
        CodeLoginActivity typing = Robolectric.buildActivity(CodeLoginActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();

        assertEquals("请填写识别码", login(typing, ""));
        // An unknown code gets the code-error toast, and the next line checks that no login was
        // recorded for it.
        assertEquals(typing.getString(R.string.code_error), login(typing, "web-0000"));
        assertNull(TestBackend.get().qrLoginOf("web-0000"));

        assertEquals(typing.getString(R.string.login_success), login(typing, "web-1223"));
        // A successful login goes on to the resume overview.
        assertEquals(ResumeMasterActivity.class.getName(),
                shadowOf(typing).getNextStartedActivity().getComponent().getClassName());
        // The backend links the accepted code to the account signed in at the top of the test.
        assertEquals("13700001223", TestBackend.get().qrLoginOf("web-1223"));
    }

    private static String login(CodeLoginActivity typing, String code) {
        // The toasts are cleared first so the wait below can only end on a toast shown by this
        // tap, not one left over from the previous attempt.
        ShadowToast.reset();
        ((EditText) typing.findViewById(R.id.et_code)).setText(code);
        typing.findViewById(R.id.iv_login).performClick();
        return Wait.until(ShadowToast::getTextOfLatestToast);
    }
}
