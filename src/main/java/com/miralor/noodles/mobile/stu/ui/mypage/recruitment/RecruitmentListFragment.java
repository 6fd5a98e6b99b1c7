/*
 * Shows a paged list of recruitment entries grouped into sections by date, with a college filter
 * and an industry filter offered as drop-down popups under an arrow tag strip. Picking a popup
 * entry puts the entry's name on its tab, remembers the choice and writes its id into
 * uriVariables. It then reloads the list, and the pager passes the same uriVariables map to every
 * page request, so each filter change reaches the server. refreshFilterBar loads the colleges for
 * the current city in the background and fills the college popup. A tapped row goes to the host
 * activity's listener when the host implements it, and otherwise opens a page for that entry.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.recruitment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.github.kevinsawicki.wishlist.TypeAdapter;
import com.google.inject.Inject;
import com.miralor.noodles.data.api.College;
import com.miralor.noodles.data.api.Industry;
import com.miralor.noodles.data.api.RecruitmentInfoXd;
import com.miralor.noodles.data.api.core.PageIterator;
import com.miralor.noodles.mobile.library.core.ResourcePager;
import com.miralor.noodles.mobile.stu.IntentStart;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.SimpleWebViewActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.adapter.RecruitmentInfoAdapter;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.common.CollegeTask;
import com.miralor.noodles.mobile.stu.ui.mypage.recruitment.view.RecruitmentListView;
import com.miralor.noodles.mobile.stu.ui.recruitment.CampusRecruitmentViewActivity;
import com.miralor.noodles.mobile.stu.ui.view.ArrowTagStrip;
import com.miralor.noodles.mobile.stu.ui.view.ListDropDownPopup;
import com.mobsandgeeks.adapters.Sectionizer;

import java.util.List;

import org.springframework.social.noodles.api.RecruitmentInfoOperations;

/**
 * The order of tabs on the strip follows the recruitment_info_tags array, so the INDEX_ARROW_*
 * constants must match that array's order.
 */
public class RecruitmentListFragment extends
		BasePageFragment<RecruitmentInfoXd> implements RecruitmentListView {

	private static final String KEY_COLLEGE_ID = "college_id";
	private static final String KEY_INDUSTRY_ID = "industry";

	private static final int INDEX_ARROW_COLLEGE = 0;
	private static final int INDEX_ARROW_INDUSTRY = 1;
	private static final int INDEX_ARROW_MORE = 2;

	ListDropDownPopup<College> mCollegePopup;

	private College mSelectedCollege;

	/**
	 * Stays null when the host activity does not implement OnItemClickListener.
	 */
	private OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {
		void onListItemClick(RecruitmentInfoXd recruitmentInfo);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement the interface makes the cast throw; the exception is
		// swallowed, so the fragment falls back to opening entries itself.
		try {
			mOnItemClickListener = (RecruitmentListFragment.OnItemClickListener) activity;
		} catch (Exception e) {
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initCollegePopup();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode
				&& 10 == requestCode) {
			Log.e("", "");
		}
	}

	@Inject
	RecruitmentInfoOperations recruitmentInfoOperations;

	@Override
	public void dismissPopup() {
		if (mCollegePopup.isShowing())
			mCollegePopup.dismiss();
		// Unchecks the More tab so that the next tap on it counts as a fresh tap in onTab.
		if (mArrowTagStrip.isItemChecked(INDEX_ARROW_MORE))
			mArrowTagStrip.setItemChecked(INDEX_ARROW_MORE, false);
		super.dismissPopup();
	}

	@Override
	public void clearArrowItemChecked() {
		// Clears the remembered choices so that updateFilterBarByCollege and
		// updateFilterBarByIndustry may again show the first list entry as the tab label.
		mSelectedCollege = null;
		mSelectedIndustry = null;
		mArrowTagStrip.setItemText(INDEX_ARROW_COLLEGE,
				getString(R.string.recruitment_info_total_colleges));
		mArrowTagStrip.setItemText(INDEX_ARROW_INDUSTRY,
				getString(R.string.recruitment_info_total_industries));
	}

	@Override
	public void initFilterBar(ArrowTagStrip rootView) {
		String[] recruitment_info_tags = getResources().getStringArray(
				R.array.recruitment_info_tags);
		rootView.setTags(recruitment_info_tags);
	}

	@Override
	public void initCollegePopup() {
		mCollegePopup = new ListDropDownPopup<College>(getActivity());
		mCollegePopup
				.setAdapter(new BaseAdapter<College>(getActivity()) {

					protected void update(int position, College item) {
						updater.textView(0).setText(item.getName());
					}

				});
		// The fragment itself listens for the popup closing, which lets it react when the popup is
		// dismissed without a choice.
		mCollegePopup.setOnDismissListener(this);
		mCollegePopup
				.setOnItemClickListener(new ListDropDownPopup.OnItemClickListener<College>() {
					public void onItemClick(int position, College college) {
						mCollegePopup.dismiss();
						mArrowTagStrip.setItemText(INDEX_ARROW_COLLEGE,
								college.getName());
						mSelectedCollege = college;
						// The college id is stored as a string under college_id, and the next page
						// request sends it.
						uriVariables.put(KEY_COLLEGE_ID, college.getId()
								.toString());
						// The reload must come after the put, or the first page would be fetched
						// with the old filter.
						refreshWithProgress();
					}
				});
	}

	@Override
	public void initIndustryPopup() {
		mIndustryPopup = new ListDropDownPopup<Industry>(getActivity());
		mIndustryPopup
				.setAdapter(new BaseAdapter<Industry>(getActivity()) {

					protected void update(int position, Industry item) {
						updater.textView(0).setText(item.getName());

					}

				});
		mIndustryPopup.setOnDismissListener(this);
		mIndustryPopup
				.setOnItemClickListener(new ListDropDownPopup.OnItemClickListener<Industry>() {
					public void onItemClick(int position, Industry industry) {
						mIndustryPopup.dismiss();
						mArrowTagStrip.setItemText(INDEX_ARROW_INDUSTRY,
								industry.getName());
						mSelectedIndustry = industry;
						// Mirrors the college handler, using the industry key and tab.
						uriVariables.put(KEY_INDUSTRY_ID, industry.getId()
								.toString());
						refreshWithProgress();
					}
				});
	}

	@Override
	public int getPosition() {
		return 0;
	}

	@Override
	protected ResourcePager<RecruitmentInfoXd> createPager() {
		// Each page fetch reads uriVariables at call time, so it uses whatever filters are set
		// when the refresh runs.
		return new ResourcePager<RecruitmentInfoXd>() {

			@Override
			protected Object getId(RecruitmentInfoXd resource) {
				return resource.getId();
			}

			@Override
			public PageIterator<RecruitmentInfoXd> createIterator(int page,
			                                                      int size) {
				return recruitmentInfoOperations.getRecruitmentInfos(page,
						size, uriVariables);
			}
		};
	}

	@Override
	protected TypeAdapter getTypeAdapter() {
		return new RecruitmentInfoAdapter(getActivity(), true);
	}

	@Override
	protected Sectionizer<RecruitmentInfoXd> getSectionizer() {
		return new Sectionizer<RecruitmentInfoXd>() {

			@Override
			public String getSectionTitleForItem(RecruitmentInfoXd instance) {
				// Rows whose dates give the same generateTime string share one section header.
				return generateTime(instance.getDate());
			}

		};
	}

	@Override
	public void onTab(int position) {
		// A tab that is already checked is ignored, so a second tap does not reopen its popup.
		if (!isItemChecked(position)) {
			switch (position) {
			case INDEX_ARROW_COLLEGE:
				mCollegePopup.showAsDropDown(mArrowTagStrip);
				break;

			case INDEX_ARROW_INDUSTRY:
				mIndustryPopup.showAsDropDown(mArrowTagStrip);
				break;

			case INDEX_ARROW_MORE:
				clickMoreFilter();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void updateFilterBarByCollege(List<College> colleges) {
		mCollegePopup.setItems(colleges);
		// The first college becomes the tab label only while nothing has been picked. An empty
		// list leaves the current label.
		if (mSelectedCollege == null && !colleges.isEmpty())
			mArrowTagStrip.setItemText(INDEX_ARROW_COLLEGE, colleges.get(0)
					.getName());
	}

	@Override
	public void updateFilterBarByIndustry(List<Industry> industries) {
		mIndustryPopup.setItems(industries);
		if (mSelectedIndustry == null && !industries.isEmpty())
			mArrowTagStrip.setItemText(INDEX_ARROW_INDUSTRY, industries.get(0)
					.getName());
	}

	@Override
	public void refreshFilterBar() {
		// Integer.parseInt throws NumberFormatException if uriVariables has no "city" entry or
		// holds non-numeric text.
		int cityId = Integer
				.parseInt(uriVariables.get("city"));
		// Puts the labels of any remembered choices back before the college list reloads.
		if (mSelectedCollege != null)
			mArrowTagStrip.setItemText(INDEX_ARROW_COLLEGE,
					mSelectedCollege.getName());
		if (mSelectedIndustry != null)
			mArrowTagStrip.setItemText(INDEX_ARROW_INDUSTRY,
					mSelectedIndustry.getName());
		new CollegeTask(getActivity(), cityId) {

			@SuppressWarnings("unchecked")
			@Override
			protected void notifyActivityTaskCompleted() {
				// A host that implements OnCollegeFinishListener gets the result through the
				// task's own notification; otherwise the fragment fills its own popup with the
				// loaded list.
				if (RecruitmentListFragment.this.getActivity() instanceof CollegeTask.OnCollegeFinishListener)
					super.notifyActivityTaskCompleted();
				else
					updateFilterBarByCollege((List<College>) getItem());
			}
		}.execute();
		super.refreshFilterBar();
	}

	@Override
	public void clickMoreFilter() {
		// The More filter screen is started from the parent fragment, so nothing happens when this
		// fragment has no parent.
		if (getParentFragment() != null) {
			IntentStart.startMoreFilterByRActivity(getParentFragment(),
					mMoreFilter);
		}
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		ListAdapter adapter = l.getAdapter();
		RecruitmentInfoXd infoXd = (RecruitmentInfoXd) adapter
				.getItem(position);
		// Rows with a non-null type open their advertisement URL in a web view. All other rows
		// open the campus recruitment view using the id's int value.
		if (mOnItemClickListener != null)
			mOnItemClickListener.onListItemClick(infoXd);
		else if (infoXd.getType() != null) {
			SimpleWebViewActivity.startActivity(getActivity(),
					infoXd.getAdvertisementUrl(), "最新活动");
		} else {
			startActivity(CampusRecruitmentViewActivity.createIntent(infoXd
					.getId().intValue()));
		}
	}

}
