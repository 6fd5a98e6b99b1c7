/*
 * Opens the collections screen as a strip of two tabs, talks then internships, under its own
 * action bar title. A row click in the internships tab arrives at onDetail, which opens that
 * internship's detail screen.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.miralor.noodles.mobile.library.ui.TabInfo;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.BaseTabStripActivity;
import com.miralor.noodles.mobile.stu.ui.recruitment.internship.CampusInternshipViewActivity;

/**
 * My collections: the starred talks and the starred internships, one tab each. The internships'
 * tab hands its row clicks to this activity.
 */
public class CollectViewActivity extends BaseTabStripActivity implements
        CollectionInternshipsFragment.OnDetailListener {

    public static void startCollectActivity(Context context) {
        context.startActivity(new Intent(context, CollectViewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.myInfo_collection);
    }

    @Override
    protected TabInfo[] getFragmentItems() {
        // The array order sets the tab order. Each call builds new fragment instances and reads
        // the tab titles from string resources.
        return new TabInfo[] {
                new TabInfo(new CollectionRecruitmentsFragment(), getString(R.string.navigation_career_talk)),
                new TabInfo(new CollectionInternshipsFragment(), getString(R.string.navigation_practice)) };
    }

    @Override
    public void onDetail(int id) {
        // createIntent builds the detail intent from the id alone, so no context is passed to it
        // here.
        startActivity(CampusInternshipViewActivity.createIntent(id));
    }
}
