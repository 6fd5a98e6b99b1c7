/*
 * Loads the industries for a recruitment filter and puts an "all industries" entry with id 0
 * first. When the task completes, the list is handed to an activity that implements
 * OnIndustryFinishListener.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.recruitment.common;

import android.accounts.Account;
import android.app.Activity;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.Industry;
import com.miralor.noodles.mobile.library.persistence.AccountDataManager;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.FixAuthenticatedUserTask;

import java.util.List;

public class IndustryTask extends FixAuthenticatedUserTask<List<Industry>> {

	@Inject
	AccountDataManager accountDataManager;

	public IndustryTask(Activity activity) {
		super(activity);
	}

	@Override
	protected List<Industry> run(Account account) throws Exception {
		// The "all industries" entry is inserted straight into the list returned by getIndustries,
		// so that list has to support add.
		List<Industry> dataIndustrys = accountDataManager.getIndustries(false);

		Industry firstItem = new Industry();
		firstItem.setId(0);
		firstItem.setName(activity.getString(R.string.recruitment_info_total_industries));
		dataIndustrys.add(0, firstItem);

		return dataIndustrys;
	}

	@Override
	protected void notifyActivityTaskCompleted() {
		if (activity != null && activity instanceof OnIndustryFinishListener) {
			((OnIndustryFinishListener) activity).onIndustryFinished(getItem());
		}
	}

	public interface OnIndustryFinishListener {
		public void onIndustryFinished(List<Industry> Industrys);
	}

}
