/*
 * Loads the colleges offered in a recruitment filter for one city. run keeps only colleges whose
 * city id matches and whose crawled flag equals 1, then puts a synthetic "all colleges" entry
 * first. When the task ends, the list is handed to the activity if it implements
 * OnCollegeFinishListener.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.recruitment.common;

import android.accounts.Account;
import android.app.Activity;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.College;
import com.miralor.noodles.mobile.library.persistence.AccountDataManager;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.FixAuthenticatedUserTask;

import java.util.ArrayList;
import java.util.List;

public class CollegeTask extends FixAuthenticatedUserTask<List<College>> {

	/**
	 * Value of the crawled flag that marks a college as having data.
	 */
	private static final int CITY_BE_CRAWLED = 1;

	@Inject
	AccountDataManager accountDataManager;

	private int currentCityId;

	public CollegeTask(Activity activity, int currentCityId) {
		super(activity);
		this.currentCityId = currentCityId;
	}

	@Override
	protected List<College> run(Account account) throws Exception {
		// Colleges in other cities or without the crawled flag are left out. The result is a new
		// list, not the manager's list.
		List<College> collegetList = accountDataManager.getColleges(false);
		List<College> dataColleges = new ArrayList<College>();
		for (College college : collegetList) {
			int cityId = college.getCityId();
			int isCrawled = college.getIs_crawled();
			if (currentCityId == cityId && isCrawled == CITY_BE_CRAWLED) {
				dataColleges.add(college);
			}
		}
		// The "all colleges" entry has id 0 and the current city id, so an id of 0 stands for no
		// college filter.
		College firstItem = new College();
		firstItem.setCityId(currentCityId);
		firstItem.setId(0);
		firstItem.setName(activity.getString(R.string.recruitment_info_total_colleges));
		dataColleges.add(0, firstItem);

		return dataColleges;
	}

	@Override
	protected void notifyActivityTaskCompleted() {
		if (activity != null && activity instanceof OnCollegeFinishListener) {
			((OnCollegeFinishListener) activity).onCollegeFinished(getItem());
		}
	}

	public interface OnCollegeFinishListener {
		public void onCollegeFinished(List<College> colleges);
	}

}
