/*
 * Edits each education field of a new account's resume, one row at a time. For each row the edit
 * helper opens the row's detail pane, fills its editor, saves, and waits for the pane to hide and
 * the progress dialog to close. The education level is picked last, from a list dialog opened
 * straight from its row. The resume is then polled until that level is stored, and all the stored
 * fields are checked against what was entered.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.edu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.Sections;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.Validator;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeEnglishLevelView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.function.Consumer;

/**
 * Education, each field edited in its pane and saved to the resume.
 */
@RunWith(AppTestRunner.class)
public class ResumeEduMasterActivityTest {

    @Test
    public void savesEachField() {
        ResumeEduMasterActivity screen = Sections.open("13700001301", ResumeEduMasterActivity.class,
                ResumeEduMasterActivity::startEduActivity);

        // a college typed in full, matched in the list loaded from the backend
        edit(screen, R.id.id_resume_college, v -> ((TextView) v).setText("珠江大学"));
        edit(screen, R.id.id_resume_major, v -> ((TextView) v).setText("计算机"));
        // The row's first child opens the level list. Item 2 is stored as "大学英语六级", and the score
        // is set on the widget directly.
        edit(screen, R.id.id_resume_english, v -> {
            ((ViewGroup) v).getChildAt(0).performClick();
            Sections.choose(2);
            ((ResumeEnglishLevelView) v).setLevelScore("520");
        });
        // The month counts from 0, so 5 is June, which gives the stored "2027-06-30" checked
        // below.
        edit(screen, R.id.id_resume_graduation, v -> Sections.pickDate(v, 2027, 5, 30));
        Sections.click(screen, R.id.id_resume_edu);
        // The education row needs no pane or save: choosing item 1 in its dialog is enough, and
        // that item is stored as "本科".
        Sections.choose(1);

        // The education was the last field set, so polling for its stored value decides when the
        // resume is read for the checks.
        Resume stored = Wait.until(() -> {
            Resume r = Sections.resume();
            return "本科".equals(r.getEducation()) ? r : null;
        });
        assertEquals(4, stored.getCollegeId().intValue());
        assertEquals("珠江大学", stored.getCollege().getName());
        assertEquals("计算机", stored.getMajor());
        assertEquals("大学英语六级", stored.getEnglishGrade());
        assertEquals("520", stored.getEnglishScore());
        assertEquals("2027-06-30", Validator.getGraduationTime(stored.getGraduatedTime()));
    }

    /** Opens a row's pane, fills its editor, saves and waits for the list and the save. */
    private static void edit(ResumeEduMasterActivity screen, int row, Consumer<View> fill) {
        Sections.click(screen, row);
        // The root of the "detail" fragment holds the row's editor as its first child, and that
        // editor is what fill receives.
        View detail = screen.getSupportFragmentManager().findFragmentByTag("detail").getView();
        fill.accept(((ViewGroup) detail).getChildAt(0));
        // Lets any work posted by the fill run before the save action reads the editor.
        shadowOf(Looper.getMainLooper()).idle();
        Sections.save(screen);
        // The detail pane hides once the save is accepted; Sections.idle then waits for the save's
        // progress dialog to close.
        Wait.until(() -> screen.getSupportFragmentManager().findFragmentByTag("detail").isHidden());
        Sections.idle();
    }
}
