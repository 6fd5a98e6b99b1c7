/*
 * Drives the other-skills screen of a resume through the shared Sections helpers: open it with a
 * resume, type into its one text field, save, then read the stored resume back. Text over the
 * limit must raise the length toast and leave the stored value null. Text with spaces around it
 * must be stored trimmed.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.otherskills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.Sections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * The other free text, refused over 300 characters, else saved.
 */
@RunWith(AppTestRunner.class)
public class ResumeOthersActivityTest {

    @Test
    public void savesTheTextUpTo300Characters() {
        // the intent IntentStart.startOtherSkillsActivity builds for the overview
        ResumeOthersActivity screen = Sections.open("13700001321", ResumeOthersActivity.class,
                (context, resume) -> context.startActivity(new Intent(context, ResumeOthersActivity.class)
                        .putExtra(ResumeOthersActivity.KEY_RESUME, resume)));
        EditText text = (EditText) screen.findViewById(R.id.others_index);

        // new char[301] holds 301 NUL characters, and replacing each one gives a 301-character
        // string, one past the limit.
        text.setText(new String(new char[301]).replace('\0', '长'));
        Sections.save(screen);
        assertEquals(screen.getString(R.string.resume_others_index_length_error),
                ShadowToast.getTextOfLatestToast());
        // The refused save must store nothing, so the field is still null rather than empty.
        assertNull(Sections.resume().getOtherEntity());

        // The spaces on both sides are expected to be gone in the stored value.
        text.setText("  会弹吉他  ");
        Sections.save(screen);
        // The read is passed to Wait.until so the saved value can arrive after save returns.
        assertEquals("会弹吉他", Wait.until(() -> Sections.resume().getOtherEntity()));
    }
}
