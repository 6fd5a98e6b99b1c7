/*
 * Builds its screen from a bare ListView and asks IndustryBiz to load the industries, with this
 * activity as both context and listener. When onIndustryFinished delivers them, it fills the list.
 * A tap puts the Industry at that position into the result and closes the screen; leaving without
 * a tap sets no result.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.objective;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.miralor.noodles.data.api.Industry;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.biz.IndustryBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.internal.IndustryTask;

import java.util.List;

import roboguice.activity.RoboActionBarActivity;

/**
 * Lists the industries, "all industries" first, and returns the tapped one under "industry" as
 * RESULT_OK.
 */
public class IndustrySelectedActivity extends RoboActionBarActivity implements
        IndustryTask.OnIndustryFinishListener {

    /**
     * Matched in ObjectiveItemsBaseFragment.onActivityResult.
     */
    public static final int REQUEST_CODE = 1001;

    /**
     * Created in onCreate and only filled later, in onIndustryFinished.
     */
    private ListView mListView;

    public static void startIndustrySelectedActivity(Fragment fragment, int requestCode) {
        // Started from the fragment, so the result goes to the fragment's onActivityResult.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), IndustrySelectedActivity.class),
                requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.objective_industry);
        mListView = new ListView(this);
        setContentView(mListView);
        // Started only after mListView exists, because the callback sets the list's adapter.
        new IndustryBiz(this, this).startTask();
    }

    @Override
    public void onIndustryFinished(final List<Industry> industries) {
        // Rows are the names in list order, so a row's position is also the index of its Industry
        // in industries, and the click handler relies on that.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (Industry industry : industries) {
            adapter.add(industry.getName());
        }
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The whole Industry object goes into the extra, which needs Industry to be
                // Serializable or Parcelable; the receiver reads it back under the same key.
                data.putExtra("industry", industries.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
