/*
 * Checks the self-evaluation screen. Five items of the character grid are clicked; the fifth must
 * be refused with a toast, leaving four checked. One hobby item is then checked and the screen is
 * saved. The stored tags must come back as one comma-joined string. Reopening the screen with the
 * stored resume must check the same items again, so the string is parsed back into grid checks.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.self;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.Sections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import roboguice.activity.RoboActionBarActivity;

/**
 * Self-evaluation tags, at most four checked in a grid, saved as one comma-joined string.
 */
@RunWith(AppTestRunner.class)
public class ResumeSelfMasterActivityTest {

    @Test
    public void savesAtMostFourTagsOfEachGrid() {
        ResumeSelfMasterActivity screen = Sections.open("13700001311", ResumeSelfMasterActivity.class,
                ResumeSelfMasterActivity::startSelfActivity);
        GridView character = (GridView) screen.findViewById(R.id.character_grid);
        // Positions 0 to 4 are clicked; the click at position 4 is the one over the limit of four.
        for (int i = 0; i < 5; i++) {
            character.performItemClick(null, i, i);
        }
        assertEquals(screen.getString(R.string.only_check_4_items), ShadowToast.getTextOfLatestToast());
        assertEquals(4, character.getCheckedItemCount());
        ((GridView) screen.findViewById(R.id.hobby_grid)).performItemClick(null, 2, 2);

        Sections.save(screen);
        // Four character tags come first, then the one hobby tag, joined by commas with no spaces.
        assertEquals("开朗,稳重,细心,乐观,运动", Wait.until(() -> Sections.resume().getTags()));

        // Opened again with the saved resume, the tags show checked
        Activity overview = Robolectric.setupActivity(RoboActionBarActivity.class);
        // The stored resume, not the screen's copy, is handed to the new screen, so the checks
        // come from what was saved.
        ResumeSelfMasterActivity.startSelfActivity(overview, Sections.resume());
        ResumeSelfMasterActivity again = Robolectric.buildActivity(ResumeSelfMasterActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        assertEquals(4, ((GridView) again.findViewById(R.id.character_grid)).getCheckedItemCount());
        assertEquals(1, ((GridView) again.findViewById(R.id.hobby_grid)).getCheckedItemCount());
    }
}
