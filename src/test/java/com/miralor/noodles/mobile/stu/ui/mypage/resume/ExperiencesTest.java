/*
 * Drives the two resume experience screens through the Sections helper, each opened for its own
 * phone number. A new experience is filled pane by pane, saved, and read back through the backend
 * operations by resume id. Each screen switches between a "summary" list fragment and a "detail"
 * editor fragment. fill and detail open a row's pane, edit the first child of the detail
 * fragment's view and save that pane. save waits until the summary shows again with the expected
 * row count. After a simulated leave-and-return, the entry is renamed and deleted. durationRules
 * checks three date errors by toast on both screens and that the editor stays shown.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.miralor.noodles.data.api.CampusExperience;
import com.miralor.noodles.data.api.InternExperience;
import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.Validator;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeDescriptionView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Internship and campus experiences: added, edited and deleted from their lists; and the
 * rules both screens put on an experience's dates.
 */
@RunWith(AppTestRunner.class)
public class ExperiencesTest {

    @Test
    public void internships() {
        // Each test signs in with a different phone number, so each works on its own account.
        FragmentActivity screen = Sections.open("13700001331",
                com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.ResumeMasterActivity.class,
                com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.ResumeMasterActivity::startInternshipActivity);
        int id = Sections.resume().getId();
        // The supplier fetches again on every get, so each call sees the backend's current list
        // rather than a snapshot.
        Supplier<List<InternExperience>> stored = () -> new ArrayList<>(
                Sections.operations().getInternExperiences(id).getData());

        Sections.click(screen, R.id.id_add_internship);
        fill(screen, "江城科技", "开发实习生", "写接口");
        // Count 1 is the row count the summary must show once the experience is saved and the list
        // reloaded.
        save(screen, 1);
        InternExperience added = stored.get().get(0);
        assertEquals("江城科技", added.getCompany());
        assertEquals("开发实习生", added.getJob());
        assertEquals("写接口", added.getDescription());
        // pickDate months count from zero, so month 5 picked in fill is June and month 7 is
        // August: 2024, 5, 1 reads back as "2024-06-01".
        assertEquals("2024-06-01", Validator.getGraduationTime(added.getFrom()));
        assertEquals("2024-08-31", Validator.getGraduationTime(added.getTo()));

        // The experience must still be listed and editable after the screen is paused, its state
        // saved, stopped and resumed.
        leaveAndReturn(screen);
        // Internships keep their name as the company.
        editAndDelete(screen, () -> stored.get().get(0).getCompany());
        assertEquals(0, stored.get().size());
    }

    @Test
    public void campusExperiences() {
        FragmentActivity screen = Sections.open("13700001332",
                com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.ResumeMasterActivity.class,
                com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.ResumeMasterActivity::startCampusActivity);
        int id = Sections.resume().getId();
        Supplier<List<CampusExperience>> stored = () -> new ArrayList<>(
                Sections.operations().getCampusExperiences(id).getData());

        Sections.click(screen, R.id.id_add_internship);
        fill(screen, "学生会2024", "部长", "办活动");
        save(screen, 1);
        CampusExperience added = stored.get().get(0);
        assertEquals("学生会2024", added.getTitle());
        assertEquals("部长", added.getDuty());
        assertEquals("办活动", added.getDescription());

        leaveAndReturn(screen);
        // Campus experiences keep their name as the title.
        editAndDelete(screen, () -> stored.get().get(0).getTitle());
        assertEquals(0, stored.get().size());
    }

    /** Start after end, and either date in the future, are refused on both screens. */
    @Test
    public void durationRules() {
        // Computed at run time, so the "future" year stays in the future whenever the test runs.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        FragmentActivity internships = Sections.open("13700001333",
                com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.ResumeMasterActivity.class,
                com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.ResumeMasterActivity::startInternshipActivity);
        FragmentActivity campus = Sections.open("13700001334",
                com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.ResumeMasterActivity.class,
                com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.ResumeMasterActivity::startCampusActivity);
        // Both screens use the same ids for the add button and the duration row, so one loop
        // covers both.
        for (FragmentActivity screen : new FragmentActivity[] {internships, campus}) {
            Sections.click(screen, R.id.id_add_internship);
            Sections.click(screen, R.id.duration);
            // Start 2024 and end 2023 puts the start after the end.
            assertEquals(screen.getString(R.string.resume_msg_start_more_than_end), duration(screen, 2024, 2023));
            // A valid start with the end next year hits the future-end rule.
            assertEquals(screen.getString(R.string.resume_msg_end_is_future), duration(screen, 2024, nextYear));
            // Both next year keeps the start no later than the end, so only the future-start
            // message can appear.
            assertEquals(screen.getString(R.string.resume_msg_start_is_future), duration(screen, nextYear, nextYear));
            // After all three refusals the detail fragment must still be showing.
            assertFalse(screen.getSupportFragmentManager().findFragmentByTag("detail").isHidden());
        }
    }

    /** Sets the duration pane's start and end (in June) and saves; returns the toast. */
    private static String duration(FragmentActivity screen, int startYear, int endYear) {
        // Clears earlier toasts, so a null result means no toast was shown for this attempt.
        ShadowToast.reset();
        // In the duration pane's editor, child 0 is the start picker and child 1 the end picker.
        ViewGroup dates = (ViewGroup) editor(screen);
        Sections.pickDate(dates.getChildAt(0), startYear, 5, 1);
        Sections.pickDate(dates.getChildAt(1), endYear, 5, 1);
        Sections.save(screen);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Fills the new experience's rows, each in its pane, dated 2024-06-01 to 2024-08-31. */
    private static void fill(FragmentActivity screen, String name, String position, String content) {
        detail(screen, R.id.company_name, v -> ((TextView) v).setText(name));
        detail(screen, R.id.position, v -> ((TextView) v).setText(position));
        detail(screen, R.id.duration, v -> {
            // 2024, 5, 1 to 2024, 7, 31 is June 1 to August 31, matching the dates asserted after
            // saving.
            Sections.pickDate(((ViewGroup) v).getChildAt(0), 2024, 5, 1);
            Sections.pickDate(((ViewGroup) v).getChildAt(1), 2024, 7, 31);
        });
        detail(screen, R.id.outline, v -> ((ResumeDescriptionView) v).getDescriptionView().setText(content));
    }

    /** Renames the listed experience, then deletes it; the name is read from the backend. */
    private static void editAndDelete(FragmentActivity screen, Supplier<String> storedName) {
        // open clicks position 0, the only listed experience.
        open(screen);
        detail(screen, R.id.company_name, v -> ((TextView) v).setText("新名称"));
        save(screen, 1);
        // save waits only for a row count, which a rename leaves at 1, so this wait is what
        // confirms the new name reached the backend.
        Wait.until(() -> "新名称".equals(storedName.get()));

        open(screen);
        Sections.click(screen, R.id.id_btn_delete);
        // Deletion is done once the list is empty; the callers then check that the backend holds
        // none.
        Wait.until(() -> list(screen).getAdapter().getCount() == 0);
    }

    /** Leaves the screen and comes back to the same instance, as after the home key. */
    private static void leaveAndReturn(FragmentActivity screen) {
        // The instrumentation calls each lifecycle method on this same instance, so the activity
        // is never recreated.
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(screen);
        // State is saved between pause and stop in the order the platform uses; the bundle is not
        // reused.
        host.callActivityOnSaveInstanceState(screen, new Bundle());
        host.callActivityOnStop(screen);
        host.callActivityOnRestart(screen);
        host.callActivityOnStart(screen);
        host.callActivityOnResume(screen);
        // Idling lets any reload triggered on resume finish before the next step.
        Sections.idle();
    }

    /** Opens the listed experience. */
    private static void open(FragmentActivity screen) {
        // No view is passed; the click is identified only by position 0.
        list(screen).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the pane for one row, applies the edit to the pane's editor view and saves that pane,
     * before the experience as a whole is saved.
     */
    private static void detail(FragmentActivity screen, int row, Consumer<View> fill) {
        Sections.click(screen, row);
        fill.accept(editor(screen));
        Sections.save(screen);
    }

    /** Saves the experience and waits for the list reloaded from the backend. */
    private static void save(FragmentActivity screen, int count) {
        Sections.save(screen);
        // The summary fragment showing again means the editor has closed; the count shows the list
        // was reloaded.
        Wait.until(() -> !screen.getSupportFragmentManager().findFragmentByTag("summary").isHidden()
                && list(screen).getAdapter().getCount() == count);
        Sections.idle();
    }

    private static View editor(FragmentActivity screen) {
        // The editor is the first child of the detail fragment's root view; this throws if no
        // fragment is tagged "detail".
        return ((ViewGroup) screen.getSupportFragmentManager().findFragmentByTag("detail").getView()).getChildAt(0);
    }

    private static ListView list(FragmentActivity screen) {
        // Both screens show their experiences in the view with id id_resume_summary.
        return (ListView) screen.findViewById(R.id.id_resume_summary);
    }
}
