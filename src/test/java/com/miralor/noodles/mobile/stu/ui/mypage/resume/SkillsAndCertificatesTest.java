/*
 * Drives the skill and the certificate list screens against the test backend, each test on a fresh
 * account opened through Sections.open. An entry is added with the add button and the save action,
 * the first row is reopened and changed, and then it is deleted from its pane. After each step the
 * entries are read back through the app's ResumeOperations, so the list on screen and the stored
 * data are checked together. The private save must finish before the next row is tapped: it waits
 * for the "summary" fragment to show again with the reloaded count, and then for any progress
 * dialog to close.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.miralor.noodles.data.api.Ability;
import com.miralor.noodles.data.api.Diploma;
import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Skills (name and level) and certificates: added, edited and deleted from their lists.
 */
@RunWith(AppTestRunner.class)
public class SkillsAndCertificatesTest {

    @Test
    public void skills() {
        FragmentActivity screen = Sections.open("13700001341",
                com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.ResumeMasterActivity.class,
                com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.ResumeMasterActivity::startSkillActivity);
        int id = Sections.resume().getId();
        // Each get fetches the entries again and copies them into a new list, so a poll always
        // sees the backend's latest state.
        Supplier<List<Ability>> stored = () -> new ArrayList<>(Sections.operations().getAbilities(id).getData());

        Sections.click(screen, R.id.id_add_skill);
        ((TextView) screen.findViewById(R.id.skill)).setText("Java");
        // Item 1 of the level dialog is stored as "熟悉", as the assertion below checks.
        level(screen, 1);
        save(screen, 1);
        assertEquals("Java", stored.get().get(0).getName());
        assertEquals("熟悉", stored.get().get(0).getLevel());

        open(screen);
        level(screen, 3);
        save(screen, 1);
        // The list already held one entry before this save, so the count wait in save can pass
        // before the edit reaches the backend; polling the stored level covers that gap.
        Wait.until(() -> "精通".equals(stored.get().get(0).getLevel()));

        open(screen);
        // The delete button is on the entry's pane opened above, not on the list.
        Sections.click(screen, R.id.id_btn_delete);
        Wait.until(() -> list(screen).getAdapter().getCount() == 0);
        assertEquals(0, stored.get().size());
    }

    @Test
    public void certificates() {
        FragmentActivity screen = Sections.open("13700001342",
                com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.ResumeMasterActivity.class,
                com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.ResumeMasterActivity::startDiplomaActivity);
        int id = Sections.resume().getId();
        Supplier<List<Diploma>> stored = () -> new ArrayList<>(Sections.operations().getDiplomas(id).getData());

        // The certificate screen uses the skill screen's ids for its add button and its name
        // field.
        Sections.click(screen, R.id.id_add_skill);
        ((TextView) screen.findViewById(R.id.skill)).setText("英语六级证书");
        save(screen, 1);
        assertEquals("英语六级证书", stored.get().get(0).getName());

        open(screen);
        ((TextView) screen.findViewById(R.id.skill)).setText("计算机二级证书");
        save(screen, 1);
        Wait.until(() -> "计算机二级证书".equals(stored.get().get(0).getName()));

        open(screen);
        Sections.click(screen, R.id.id_btn_delete);
        Wait.until(() -> list(screen).getAdapter().getCount() == 0);
        assertEquals(0, stored.get().size());
    }

    /** Picks a level in the skill's level dialog. */
    private static void level(FragmentActivity screen, int which) {
        Sections.click(screen, R.id.id_skill_grade);
        Sections.choose(which);
    }

    /**
     * Taps the first row of the summary list to open its entry. Idling the main looper lets the
     * pane switch run before the caller touches the pane's views.
     */
    private static void open(FragmentActivity screen) {
        list(screen).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves and waits for the list reloaded from the backend. */
    private static void save(FragmentActivity screen, int count) {
        Sections.save(screen);
        // The adapter is checked for null before it is counted, because the list may have no
        // adapter until its first load has finished.
        Wait.until(() -> !screen.getSupportFragmentManager().findFragmentByTag("summary").isHidden()
                && list(screen).getAdapter() != null && list(screen).getAdapter().getCount() == count);
        // Waits out the reload's progress dialog so the next tap does not land while it is
        // showing.
        Sections.idle();
    }

    /**
     * Each call looks the list up again by id, so the helpers always use the view currently in the
     * layout.
     */
    private static ListView list(FragmentActivity screen) {
        return (ListView) screen.findViewById(R.id.id_resume_summary);
    }
}
