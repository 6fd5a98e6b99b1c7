/*
 * Hosts the two-tab recruitment and internship pager and acts as the callback hub for its
 * fragments and background tasks. College and industry lists from the tasks go to the pager's
 * filter bar. Filter pickers are opened for a result, and their answers come back through
 * onActivityResult. Request codes 0 and 1 carry a SortModel, code 5 carries a MoreFilter, and each
 * is forwarded to the pager view. A list item opens either an advertisement web page or a detail
 * screen. The pager view field is set in onCreate, which therefore has to run before any callback.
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

public class RecruitmentPagerActivity extends ApplicationActivity implements
		BasePageFragment.OnMenuChangedListener, CollegeTask.OnCollegeFinishListener,
		IndustryTask.OnIndustryFinishListener, RecruitmentPagerFragment.OnPagerSelectedListener,
		BasePageFragment.OnMoreConditionListener, RecruitmentListFragment.OnItemClickListener,
		InternshipListFragment.OnItemClickListener {

	private RecruitmentPagerView mRecruitmentPagerView;

	/**
	 * 跳转到招聘/实习页
	 * 
	 * @param context
	 * @param position
	 */
	public static final void startRecruitmentPagerActivity(Context context, int position) {
		// Only tab indexes 0 and 1 are accepted. Any other value throws before an intent is built.
		if (position != 0 && position != 1) {
			throw new IllegalStateException("只包含两个tab");
		}
		Intent intent = new Intent(context, RecruitmentPagerActivity.class);
		intent.putExtra("position", position);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		FragmentManager manager = getSupportFragmentManager();
		// The fragment is looked up by the tag "pager", so after the activity is recreated the
		// existing one is reused and not added twice. The "position" extra is read only when a new
		// fragment is created.
		RecruitmentPagerFragment pagerFragment = (RecruitmentPagerFragment) manager
				.findFragmentByTag("pager");
		if (pagerFragment == null) {
			pagerFragment = RecruitmentPagerFragment.newInstance(getIntent().getIntExtra("position",
					0));
			manager.beginTransaction()
					.replace(R.id.fragment_container, pagerFragment, "pager").commit();
		}
		// The fragment is used through its RecruitmentPagerView interface, and every forwarding
		// callback below goes through this field.
		mRecruitmentPagerView = pagerFragment;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so data is never parsed unless the result is
		// OK.
		if (resultCode == Activity.RESULT_OK) {
			// 产业or地区
			if (0 == requestCode || 1 == requestCode) {
				// The request code itself is forwarded, so the view tells the two kinds of filter
				// apart by it.
				SortModel sortModel = SortModel.parseSortModel(data);
				mRecruitmentPagerView.refreshDataByMoreFilter(requestCode, sortModel);
			}
			// 更多筛选条件
			if (5 == requestCode) {
				// Code 5 matches the request started in onMoreCondition.
				mRecruitmentPagerView.refreshDataByMoreFilter(MoreFilter.parseMoreFilter(data
						.getExtras()));
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (android.R.id.home == item.getItemId()) {
			onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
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
		// The menu position is handed to AddressMasterActivity unchanged.
		AddressMasterActivity.startAddressHot(this, position);
	}

	@Override
	public void onMoreCondition(MoreFilter moreFilter) {
		Intent intent = new Intent();
		// The conditions screen is reached through an implicit action. The "type" extra tells it
		// the request comes from recruitment.
		intent.setAction("com.miralor.noodles.mobile.stu.recruitment.conditions.VIEW");
		Bundle bundle = new Bundle();
		bundle.putString("type", NewConditionsActivity.FROM_RECRUITMENT);
		intent.putExtras(bundle);
		startActivityForResult(intent, 5);
	}

	@Override
	public void onListItemClick(InternshipInfoXd internshipInfo) {
		// A non-null type marks an advertisement entry, which opens its advertisement URL titled
		// "最新活动". Other entries open the internship detail screen by id.
		if (internshipInfo.getType() != null) {
			SimpleWebViewActivity.startActivity(this, internshipInfo.getAdvertisementUrl(),
					"最新活动");
		} else {
			startActivity(CampusInternshipViewActivity.createIntent(internshipInfo.getId()
					.intValue()));
		}
	}

	@Override
	public void onListItemClick(RecruitmentInfoXd recruitmentInfo) {
		// Same rule as for internships: an advertisement entry opens its URL, and any other entry
		// opens the recruitment detail screen by its id.
		if (recruitmentInfo.getType() != null) {
			SimpleWebViewActivity.startActivity(this, recruitmentInfo.getAdvertisementUrl(),
					"最新活动");
		} else {
			startActivity(CampusRecruitmentViewActivity.createIntent(recruitmentInfo.getId()
					.intValue()));
		}
	}

	@Override
	public int onCurrentItem() {
		Intent intent = getIntent();
		// Returns the tab index from the launching intent's "position" extra, or 0 when it is
		// absent.
		return null != intent ? intent.getExtras().getInt("position", 0) : 0;
	}

}
