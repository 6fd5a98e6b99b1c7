/*
 * Hosts the recruitment pages as tabs and sends filter data to the page fragments that the adapter
 * holds. The host activity must implement OnPagerSelectedListener, because it chooses the page
 * shown first. College lists go only to page 0, while industry lists go to pages 0 and 1. Each
 * forwarding method does nothing until the pager and the adapter both exist.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.recruitment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.miralor.noodles.data.api.College;
import com.miralor.noodles.data.api.Industry;
import com.miralor.noodles.mobile.library.ui.TabPagerFragment;
import com.miralor.noodles.mobile.stu.ui.home.SortModel;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.common.MoreFilter;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.view.BasePageView;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.view.RecruitmentListView;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.view.RecruitmentPagerView;

import java.util.List;

public class RecruitmentPagerFragment extends
		TabPagerFragment<HomePagerAdapter> implements RecruitmentPagerView {

	private OnPagerSelectedListener mOnPagerSelectedListener;

	public interface OnPagerSelectedListener {
		int onCurrentItem();
	}

	public static RecruitmentPagerFragment newInstance(int position) {
		RecruitmentPagerFragment fragment = new RecruitmentPagerFragment();
		Bundle data = new Bundle();
		data.putInt("position", position);
		fragment.setArguments(data);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The unchecked cast throws ClassCastException if the activity does not implement
		// OnPagerSelectedListener.
		mOnPagerSelectedListener = (RecruitmentPagerFragment.OnPagerSelectedListener) activity;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The tabs must be configured before the page is selected, because pager comes into use
		// only after this call.
		configureTabPager();
		pager.setCurrentItem(mOnPagerSelectedListener.onCurrentItem());
	}

	@Override
	protected HomePagerAdapter createAdapter() {
		return new HomePagerAdapter(getActivity());
	}

	@Override
	protected String getIcon(int position) {
		switch (position) {
		case 0:
			return "\ue65a";
		case 1:
			return "\ue66d";
		default:
			return super.getIcon(position);
		}
	}

	@Override
	public void refreshDataByMoreFilter(int position, SortModel sm) {
		if (pager != null && adapter != null) {
			BasePageView basePageView = (BasePageView) adapter
					.getItem(position);
			// The page at the given position is refreshed with the sort model through its
			// city-refresh method.
			basePageView.refreshDataBySelectedCity(sm);
		}
	}

	@Override
	public void refreshDataByMoreFilter(MoreFilter moreFilter) {
		if (pager != null && adapter != null) {
			// This overload always targets page 0, whatever tab is currently showing.
			final BasePageView basePageView = (BasePageView) adapter.getItem(0);
			basePageView.refreshData(moreFilter);
		}
	}

	@Override
	public void updateFilterBarByCollege(List<College> colleges) {
		// Only page 0 gets colleges, and it is cast to RecruitmentListView.
		if (pager != null && adapter != null) {
			((RecruitmentListView) adapter.getItem(0))
					.updateFilterBarByCollege(colleges);
		}
	}

	@Override
	public void updateFilterBarByIndustry(List<Industry> industries) {
		// Both page 0 and page 1 get the same industry list.
		if (pager != null && adapter != null) {
			((BasePageView) adapter.getItem(0))
					.updateFilterBarByIndustry(industries);
			((BasePageView) adapter.getItem(1))
					.updateFilterBarByIndustry(industries);
		}
	}

}
