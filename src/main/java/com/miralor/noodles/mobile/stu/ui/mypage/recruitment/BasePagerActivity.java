/*
 * Hosts the recruitment and internship list pages inside one pager fragment and acts as their
 * listener hub. List fragments report clicks, menu taps, "more" filter requests and loaded
 * colleges or industries here, and the activity forwards data back through the
 * RecruitmentPagerView interface or opens the next screen. Picked cities return on request codes 0
 * and 1 and the conditions screen returns on code 5; onActivityResult routes both to the pager
 * view. The starting tab travels in the "position" extra, both into the new pager fragment and
 * through onCurrentItem.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.recruitment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.miralor.noodles.data.api.College;
import com.miralor.noodles.data.api.Industry;
import com.miralor.noodles.data.api.InternshipInfoXd;
import com.miralor.noodles.data.api.RecruitmentInfoXd;
import com.miralor.noodles.mobile.library.ui.ApplicationActivity;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.SimpleWebViewActivity;
import com.miralor.noodles.mobile.stu.ui.home.AddressMasterActivity;
import com.miralor.noodles.mobile.stu.ui.home.SortModel;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.common.CollegeTask;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.common.IndustryTask;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.common.MoreFilter;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.view.RecruitmentPagerView;
import com.miralor.noodles.mobile.stu.ui.recruitment.CampusRecruitmentViewActivity;
import com.miralor.noodles.mobile.stu.ui.recruitment.NewConditionsActivity;
import com.miralor.noodles.mobile.stu.ui.recruitment.internship.CampusInternshipViewActivity;

import java.util.List;

public class BasePagerActivity extends ApplicationActivity implements BasePageFragment.OnMenuChangedListener,
        CollegeTask.OnCollegeFinishListener, IndustryTask.OnIndustryFinishListener,
        RecruitmentPagerFragment.OnPagerSelectedListener, BasePageFragment.OnMoreConditionListener,
        RecruitmentListFragment.OnItemClickListener, InternshipListFragment.OnItemClickListener {

    /**
     * Only tab positions 0 and 1 are accepted; any other value throws before an intent is built.
     */
    public static final void startRecruitmentPagerActivity(Context context, int position) {
        if (position != 0 && position != 1) {
            throw new IllegalStateException("只包含两个tab");
        }

        Intent intent = new Intent(context, BasePagerActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * The pager fragment, seen through its view interface; set in onCreate and used by every
     * callback that pushes data back into the pages.
     */
    private RecruitmentPagerView mRecruitmentPagerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentManager fm = getSupportFragmentManager();
        RecruitmentPagerFragment pagerFragment = (RecruitmentPagerFragment) fm
                .findFragmentByTag("pager");
        // Looking the fragment up by tag first means a recreated activity reuses the restored
        // pager instead of stacking a second one in the container.
        if (pagerFragment == null) {
            pagerFragment = RecruitmentPagerFragment.newInstance(getIntent().getIntExtra("position", 0));
            fm.beginTransaction().replace(R.id.fragment_container, pagerFragment, "pager")
                    .commit();
        }
        mRecruitmentPagerView = pagerFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Codes 0 and 1 carry a city choice parsed into a SortModel; the code itself is passed
            // along so the pager can tell which page asked.
            if (0 == requestCode || 1 == requestCode) {
                SortModel sm = SortModel.parseSortModel(data);
                mRecruitmentPagerView.refreshDataByMoreFilter(requestCode, sm);
            }
            // Code 5 matches the request started in onMoreCondition, so the returned extras are a
            // MoreFilter.
            if (5 == requestCode) {
                mRecruitmentPagerView.refreshDataByMoreFilter(MoreFilter.parseMoreFilter(data.getExtras()));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        // The action bar's up arrow behaves like the back button.
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
            retValue = true;
        } else {
            retValue = super.onOptionsItemSelected(item);
        }

        return retValue;
    }

    @Override
    public void onCollegeFinished(List<College> colleges) {
        mRecruitmentPagerView.updateFilterBarByCollege(colleges);
    }

    @Override
    public void onIndustryFinished(List<Industry> industries) {
        mRecruitmentPagerView.updateFilterBarByIndustry(industries);
    }

    @Override
    public void onMenuClick(int position) {
        AddressMasterActivity.startAddressHot(this, position);
    }

    @Override
    public void onMoreCondition(MoreFilter mf) {
        Intent intent = new Intent();
        intent.setAction("com.miralor.noodles.mobile.stu.recruitment.conditions.VIEW");
        Bundle bundle = new Bundle();
        bundle.putString("type", NewConditionsActivity.FROM_RECRUITMENT);
        intent.putExtras(bundle);

        startActivityForResult(intent, 5);
    }

    @Override
    public void onListItemClick(InternshipInfoXd t) {
        // A non-null type marks a promotional entry shown as a web page from its advertisement
        // URL; other entries open the internship detail screen by id.
        if (t.getType() != null) {
            SimpleWebViewActivity.startActivity(BasePagerActivity.this, t.getAdvertisementUrl(), "最新活动");
        } else {
            startActivity(CampusInternshipViewActivity.createIntent(t.getId()));
        }
    }

    @Override
    public int onCurrentItem() {
        Intent intent = getIntent();
        // Falls back to tab 0 when there is no intent or no position extra.
        return intent != null ? intent.getExtras().getInt("position", 0) : 0;
    }

    @Override
    public void onListItemClick(RecruitmentInfoXd t) {
        // Same rule as for internships: typed entries open their advertisement page, others open
        // the recruitment detail screen.
        if (t.getType() != null) {
            SimpleWebViewActivity.startActivity(BasePagerActivity.this, t.getAdvertisementUrl(), "最新活动");
        } else {
            startActivity(CampusRecruitmentViewActivity.createIntent(t.getId()));
        }
    }

}
