/*
 * Opens the job-objective screen of a new account through a local starter. A city is picked in the
 * address picker and an industry in the industry list; each answer is handed back with
 * receiveResult, and the stored resume is polled until it holds the pick. The screen is then
 * opened again with the stored resume, which shows the first city, and both picks are changed. The
 * position is typed with spaces around it in its own editor. The final checks read the resume and
 * the screen's rows, including the city's id and the trimmed position.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.objective;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.miralor.noodles.data.api.City;
import com.miralor.noodles.data.api.Industry;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.home.AddressMasterActivity;
import com.miralor.noodles.mobile.stu.ui.home.SortModel;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.Sections;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The job objective's city, industry and position, each saved when picked, and kept when picked again.
 */
@RunWith(AppTestRunner.class)
public class ResumeObjectiveActivityTest {

    @Test
    public void savesEachPick() {
        ResumeObjectiveActivity screen = Sections.open("13700001351", ResumeObjectiveActivity.class,
                ResumeObjectiveActivityTest::start);
        pickCity(screen, "广州");
        pickIndustry(screen, 3, "教育");

        // opened again with the stored resume, which names both, and each changed
        screen = Sections.open(ResumeObjectiveActivity.class, ResumeObjectiveActivityTest::start, Sections.resume());
        assertEquals("广州", ((ResumeItemView) screen.findViewById(R.id.objective_item_city)).getRightText().toString());
        // Both values are picked again with different choices, so the second saves overwrite the
        // first.
        pickCity(screen, "武汉");
        pickIndustry(screen, 4, "制造");

        // the position typed, trimmed
        Sections.click(screen, R.id.objective_item_position);
        // The position row starts its editor for a result, like the city and industry rows.
        Intent positions = shadowOf(screen).getNextStartedActivityForResult().intent;
        PositionActivity editor = Robolectric.buildActivity(PositionActivity.class, positions).setup().get();
        ((TextView) editor.findViewById(R.id.dialog_text)).setText(" 产品经理 ");
        // The editor's save action finishes it with a result, which the next line hands back to
        // the screen.
        Sections.save(editor);
        shadowOf(screen).receiveResult(positions, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        // Polls until a position is stored. The city and industry were already confirmed by their
        // own waits.
        Resume stored = Wait.until(() -> {
            Resume r = Sections.resume();
            return r.getIntentionJob() != null ? r : null;
        });
        assertEquals("产品经理", stored.getIntentionJob());
        // The stored city is checked by a fixed id, not only by its name.
        assertEquals(83, stored.getIntentionCity().getId().intValue());
        assertEquals("制造", stored.getIntentionIndustry().getName());
        // The row shows the position without the spaces that were typed around it.
        assertEquals("产品经理", ((ResumeItemView) screen.findViewById(R.id.objective_item_position))
                .getRightText().toString());
        assertEquals("武汉", ((ResumeItemView) screen.findViewById(R.id.objective_item_city)).getRightText().toString());
    }

    /** The intent IntentStart.startResumeObjectiveActivity builds for the overview. */
    private static void start(Context context, Resume resume) {
        // The intent carries the resume under KEY_RESUME.
        context.startActivity(new Intent(context, ResumeObjectiveActivity.class)
                .putExtra(ResumeObjectiveActivity.KEY_RESUME, resume));
    }

    /** Picks the city in the city picker and hands its answer back; waits until the backend keeps it. */
    private static void pickCity(ResumeObjectiveActivity screen, String name) {
        Sections.click(screen, R.id.objective_item_city);
        Intent cities = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AddressMasterActivity.class.getName(), cities.getComponent().getClassName());
        AddressMasterActivity picker = Robolectric.buildActivity(AddressMasterActivity.class, cities).setup().get();
        ListView list = (ListView) picker.findViewById(android.R.id.list);
        // The picker fills its list asynchronously. Rows that are not SortModel entries are
        // skipped, and the wait returns the index of the named city once it appears.
        int at = Wait.until(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                Object row = list.getItemAtPosition(i);
                if (row instanceof SortModel && name.equals(((SortModel) row).getName())) {
                    return i;
                }
            }
            return null;
        });
        // Selects the city with no row view; the picker finishes with its result, which is read on
        // the next line.
        list.performItemClick(null, at, 0);
        shadowOf(screen).receiveResult(cities, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The screen saves the city when the result arrives, so the backend is polled until its
        // city has the given name.
        Wait.until(() -> {
            City kept = Sections.resume().getIntentionCity();
            return kept != null && name.equals(kept.getName());
        });
        // Waits out the save's progress dialog before the next row is tapped.
        Sections.idle();
    }

    /** Picks the industry at the position of the list loaded from the backend, after "all industries". */
    private static void pickIndustry(ResumeObjectiveActivity screen, int position, String name) {
        Sections.click(screen, R.id.objective_item_industry);
        Intent industries = shadowOf(screen).getNextStartedActivityForResult().intent;
        IndustrySelectedActivity picker = Robolectric.buildActivity(IndustrySelectedActivity.class, industries)
                .setup().get();
        // The picker's list is the first child of its content view. Its adapter is set only after
        // the industries load, hence the wait.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        Wait.until(list::getAdapter);
        // The position counts the "all industries" row, so 3 gave "教育" and 4 gave "制造". The same
        // number is also passed as the row id.
        list.performItemClick(null, position, position);
        shadowOf(screen).receiveResult(industries, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The pick is saved when the result comes back; the backend is polled until it holds the
        // named industry.
        Wait.until(() -> {
            Industry kept = Sections.resume().getIntentionIndustry();
            return kept != null && name.equals(kept.getName());
        });
        Sections.idle();
        // Once saved, the industry row on the screen shows the same name.
        assertEquals(name, ((ResumeItemView) screen.findViewById(R.id.objective_item_industry)).getRightText().toString());
    }
}
