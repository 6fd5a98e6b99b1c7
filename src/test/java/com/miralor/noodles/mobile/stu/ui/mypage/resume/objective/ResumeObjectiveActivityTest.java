package com.miralor.noodles.mobile.stu.ui.mypage.resume.objective;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.Wait;
import com.miralor.noodles.mobile.stu.ui.home.AddressMasterActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.Sections;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * F6: the job objective's city, industry and position, each saved when picked.
 */
@RunWith(AppTestRunner.class)
public class ResumeObjectiveActivityTest {

    @Test
    public void savesEachPick() {
        // the intent IntentStart.startResumeObjectiveActivity builds for the overview
        ResumeObjectiveActivity screen = Sections.open("13700001351", ResumeObjectiveActivity.class,
                (context, resume) -> context.startActivity(new Intent(context, ResumeObjectiveActivity.class)
                        .putExtra(ResumeObjectiveActivity.KEY_RESUME, resume)));

        // the city picker's result
        Sections.click(screen, R.id.objective_item_city);
        Intent cities = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AddressMasterActivity.class.getName(), cities.getComponent().getClassName());
        shadowOf(screen).receiveResult(cities, Activity.RESULT_OK,
                new Intent().putExtra("id", 83).putExtra("name", "武汉"));
        Wait.until(() -> Sections.resume().getIntentionCity());
        Sections.idle();

        // the second industry of the list loaded from the backend, after "all industries"
        Sections.click(screen, R.id.objective_item_industry);
        Intent industries = shadowOf(screen).getNextStartedActivityForResult().intent;
        IndustrySelectedActivity picker = Robolectric.buildActivity(IndustrySelectedActivity.class, industries)
                .setup().get();
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        Wait.until(list::getAdapter);
        list.performItemClick(null, 2, 2);
        shadowOf(screen).receiveResult(industries, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Wait.until(() -> Sections.resume().getIntentionIndustry());
        Sections.idle();

        // the position typed, trimmed
        Sections.click(screen, R.id.objective_item_position);
        Intent positions = shadowOf(screen).getNextStartedActivityForResult().intent;
        PositionActivity editor = Robolectric.buildActivity(PositionActivity.class, positions).setup().get();
        ((TextView) editor.findViewById(R.id.dialog_text)).setText(" 产品经理 ");
        Sections.save(editor);
        shadowOf(screen).receiveResult(positions, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        Resume stored = Wait.until(() -> {
            Resume r = Sections.resume();
            return r.getIntentionJob() != null ? r : null;
        });
        assertEquals("产品经理", stored.getIntentionJob());
        assertEquals(83, stored.getIntentionCity().getId().intValue());
        assertEquals("金融", stored.getIntentionIndustry().getName());
        assertEquals("产品经理", ((ResumeItemView) screen.findViewById(R.id.objective_item_position))
                .getRightText().toString());
    }
}
