/*
 * Sets up a new account's resume through the injected ResumeOperations: a name, three
 * comma-separated tags and one skill. The overview is then opened as the mine tab would open it,
 * and the test checks the name, one tag view per tag, the finished marks on the rows, and the
 * screen each row starts. open also serves other tests: it returns only once AppContext.resume is
 * set and is the same object as the overview's resume. opens checks both the class of the started
 * screen and the resume extra, stored under a key built from that class name.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miralor.noodles.data.api.Ability;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.AppContext;
import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.TestAccounts;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.springframework.social.noodles.api.ResumeOperations;

import roboguice.RoboGuice;
import roboguice.activity.RoboActionBarActivity;

/**
 * The resume overview, loaded from the backend, marks its finished sections and opens each
 * section's screen with the resume.
 */
@RunWith(AppTestRunner.class)
public class ResumeMasterActivityTest {

    /**
     * The package prefix shared by all the section screens' class names passed to opens.
     */
    private static final String SECTIONS = "com.miralor.noodles.mobile.stu.ui.mypage.resume.";

    @Test
    public void showsTheResumeAndOpensItsSections() {
        TestAccounts.signIn("13700001221", "secret1");
        ResumeOperations resumes = RoboGuice.getInjector(RuntimeEnvironment.getApplication())
                .getInstance(ResumeOperations.class);
        Resume resume = resumes.getResume();
        resume.setName("李四");
        resume.setTags("开朗,乐观,音乐");
        resumes.putResume(resume);
        Ability skill = new Ability();
        skill.setResumeId(resume.getId());
        skill.setName("Java");
        skill.setLevel("熟练");
        resumes.postAbility(skill);

        ResumeMasterActivity overview = open();
        assertEquals("李四", ((TextView) overview.findViewById(R.id.id_resume_name)).getText().toString());
        ViewGroup tags = (ViewGroup) overview.findViewById(R.id.tagView);
        // "开朗,乐观,音乐" becomes three tag views, and the last one, "音乐", has been measured with a
        // width above zero.
        assertEquals(3, tags.getChildCount());
        assertEquals("音乐", ((TextView) tags.getChildAt(2)).getText().toString());
        assertTrue(tags.getChildAt(2).getMeasuredWidth() > 0);
        String finished = overview.getString(R.string.resume_info_finished);
        // The rows with data set above, the name and the posted skill, carry the finished text;
        // rows with nothing stored have no hint.
        assertEquals(finished, hint(overview, R.id.id_base_info));
        assertEquals(finished, hint(overview, R.id.id_skills));
        assertEquals("", hint(overview, R.id.id_edu_info));
        assertEquals("", hint(overview, R.id.id_honors));

        opens(overview, R.id.id_base_info, "info.ResumeBaseInfoMasterActivity", resume);
        // The avatar opens the same basic-information screen as its row does.
        opens(overview, R.id.id_resume_avatar, "info.ResumeBaseInfoMasterActivity", resume);
        opens(overview, R.id.id_objective_info, "objective.ResumeObjectiveActivity", resume);
        opens(overview, R.id.id_edu_info, "edu.ResumeEduMasterActivity", resume);
        opens(overview, R.id.id_self_evaluation, "self.ResumeSelfMasterActivity", resume);
        opens(overview, R.id.id_internship_experience, "internship.ResumeMasterActivity", resume);
        opens(overview, R.id.id_campus_practice, "campus.ResumeMasterActivity", resume);
        opens(overview, R.id.id_skills, "ability.ResumeMasterActivity", resume);
        opens(overview, R.id.id_honors, "diploma.ResumeMasterActivity", resume);
        opens(overview, R.id.id_others, "otherskills.ResumeOthersActivity", resume);
    }

    /** Opens the overview as the mine tab's header does; returns it once the resume is loaded. */
    public static ResumeMasterActivity open() {
        Activity mine = Robolectric.setupActivity(RoboActionBarActivity.class);
        ResumeMasterActivity.startResumeMainActivity(mine);
        ResumeMasterActivity overview = Robolectric.buildActivity(ResumeMasterActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        // Reference equality: the overview's resume must be the very object held in AppContext,
        // not just an equal one. Until then the lambda returns null and the wait goes on.
        Resume loaded = Wait.until(() -> AppContext.resume != null
                && AppContext.resume == overview.getResume(true) ? AppContext.resume : null);
        // A positive id shows a resume from the backend was loaded.
        assertTrue(loaded.getId() > 0);
        return overview;
    }

    /** The hint of the row's right text, where a finished section is marked. */
    private static String hint(Activity screen, int row) {
        // Child 2 of the row is the right-hand TextView, whose hint holds the mark; a null hint is
        // returned as "".
        CharSequence hint = ((TextView) ((ResumeItemView) screen.findViewById(row)).getChildAt(2)).getHint();
        return hint == null ? "" : hint.toString();
    }

    private static void opens(Activity overview, int row, String screen, Resume resume) {
        overview.findViewById(row).performClick();
        Intent intent = shadowOf(overview).getNextStartedActivity();
        assertEquals(SECTIONS + screen, intent.getComponent().getClassName());
        // The key is the text after the first dot plus ".key.resume", so
        // "info.ResumeBaseInfoMasterActivity" gives "ResumeBaseInfoMasterActivity.key.resume".
        String key = screen.substring(screen.indexOf('.') + 1) + ".key.resume";
        // Only the ids are compared, since the extra is a deserialized copy.
        assertEquals(resume.getId(), ((Resume) intent.getSerializableExtra(key)).getId());
    }
}
