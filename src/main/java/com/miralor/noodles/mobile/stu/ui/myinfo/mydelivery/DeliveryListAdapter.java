/*
 * Fills each delivery row with the company name, the update date as MM-dd and the keyword tags,
 * taken from the recruitment info or else the internship info. It then sets the row's progress
 * track and shows or hides a tip. The order of ids in getChildViewIds gives the indices updater
 * uses: 0 title, 1 date, 2 tags, 3 track, 4 tip.
 */
package com.miralor.noodles.mobile.stu.ui.myinfo.mydelivery;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.miralor.noodles.data.api.DeliveryInfo;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeAdapter;
import com.miralor.noodles.mobile.library.util.DateUtils;
import com.miralor.noodles.mobile.stu.R;

/**
 * Adapter to display delivery entries
 */
public class DeliveryListAdapter extends SingleTypeAdapter<DeliveryInfo> {

	public DeliveryListAdapter(final Activity activity) {
		super(activity, R.layout.delivery_item);
	}

	@Override
	protected int[] getChildViewIds() {
		return new int[] { R.id.delivery_title, R.id.delivery_date, R.id.delivery_tag, R.id.delivery_state_bar, R.id.delivery_tip};
	}

	@Override
	protected void update(final int position, final DeliveryInfo item) {
		String keyword_field;
		if (item.getRecruitmentInfo() != null) {
			updater.textView(0).setText(item.getRecruitmentInfo().getEnterpriseName());

			String updateDate = DateUtils.formatDate(item.getUpdatedAt(), "MM-dd");
			updater.textView(1).setText(updateDate);

			if (!TextUtils.isEmpty(item.getRecruitmentInfo().getKeyWords())) {
				// Commas become two spaces and the final character is dropped; empty keywords show
				// a fixed placeholder instead.
				keyword_field = item.getRecruitmentInfo().getKeyWords().replace(",", "  ");
				if (keyword_field.length() > 0) {
					keyword_field = keyword_field.substring(0, keyword_field.length() - 1);
				}
			} else {
				keyword_field = "不限";
			}
			updater.textView(2).setText(keyword_field);

		} else if(item.getPracticeInfo() != null) {
			updater.textView(0).setText(item.getPracticeInfo().getEnterpriseName());

			String updateDate = DateUtils.formatDate(item.getUpdatedAt(), "MM-dd");
			updater.textView(1).setText(updateDate);

			if (!TextUtils.isEmpty(item.getPracticeInfo().getKeyWords())) {
				keyword_field = item.getPracticeInfo().getKeyWords().replace(",", "  ");
				if(keyword_field.length() > 0) {
					keyword_field = keyword_field.substring(0, keyword_field.length() - 1);
				}
			} else {
				keyword_field = "不限";
			}
			updater.textView(2).setText(keyword_field);
		}

		CustomSlideView customSlideView = (CustomSlideView) updater.view(3);
		// The raw state goes to setCurrentStateDynamic, which maps it to a stage; the tip is
		// visible only for raw state 1.
		customSlideView.setCurrentStateDynamic(item.getState());

		if(item.getState() == 1) {
			updater.textView(4).setVisibility(View.VISIBLE);
		} else {
			updater.textView(4).setVisibility(View.GONE);
		}

	}


}
