/*
 * Adapts campus recruitment events to list rows. Advertisement rows are inserted the same way as
 * in the internship adapter. update fills a posting's name, view count, keywords, college and
 * badges. It also splits the event time into date and time text and adds a today, tomorrow or
 * weekday label using AdapterHelper and the weekday name array loaded in the constructor.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.recruitment.adapter;

import android.app.Activity;
import android.view.View;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.miralor.noodles.data.api.Advertisement;
import com.miralor.noodles.data.api.RecruitmentInfoXd;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeUpdateable;
import com.miralor.noodles.mobile.library.util.DateUtils;
import com.miralor.noodles.mobile.stu.AppContext;
import com.miralor.noodles.mobile.stu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecruitmentInfoAdapter extends SingleTypeAdapter<RecruitmentInfoXd> implements SingleTypeUpdateable {

	/**
	 * Each constant indexes into the array from getChildViewIds, and the two must stay in step.
	 */
	private static final int ENTERPRISE_NAME = 0;
	private static final int VIEW_TIMES = 1;
	private static final int KEY_WORDS = 2;
	private static final int COLLEGE = 3;
	private static final int WELL_KNOWN = 4;
	private static final int HOT = 5;
	private static final int NEWEST = 6;
	private static final int YYYY_MM_DD = 7;
	private static final int TODAY = 8;
	private static final int WEEK = 9;
	private static final int HH_SS = 10;
	private static final int ADS = 11;
	private static final int REAL_ITEM = 12;

	private Advertisement advertisement;
	private boolean hasAdvertisement;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one. Sunday (1) maps to element 0 and Saturday (7) to
	 * element 6, so the resource array needs seven entries starting with Sunday.
	 */
	private String[] dayNames;

	public RecruitmentInfoAdapter(Activity activity, boolean hasAdvertisement) {
		super(activity, R.layout.list_item_recruitment);
		dayNames = activity.getResources().getStringArray(R.array.recruitment_info_pinned_week);
		if (AppContext.sAdvertisements != null && AppContext.sAdvertisements.size() > 0) {
			advertisement = AppContext.sAdvertisements.get(0);
		}

		this.hasAdvertisement = hasAdvertisement;
	}

	@Override
	public void setItems(Object[] items) {
		// Newest flags are only computed on this path. Ad rows go before positions 0, 15, 30 and
		// so on, and each copies the date of the posting that follows it.
		if (hasAdvertisement) {
			List<RecruitmentInfoXd> xds = new ArrayList<RecruitmentInfoXd>();
			int index = 0;
			for (Object obj : items) {
				RecruitmentInfoXd recruitmentInfoXd = (RecruitmentInfoXd) obj;

				// 判断招聘信息是否是新信息
				if (AdapterHelper.isNewest(recruitmentInfoXd.getCreatedAt())) {
					recruitmentInfoXd.setNewest(1);
				} else {
					recruitmentInfoXd.setNewest(0);
				}

				// 插入广告
				if (index % 15 == 0 && advertisement != null) {
					RecruitmentInfoXd temp = new RecruitmentInfoXd();
					temp.setType("advertisement");
					temp.setImg(advertisement.getImage());
					temp.setAdvertisementUrl(advertisement.getUrl());
					temp.setDate(recruitmentInfoXd.getDate());
					xds.add(temp);
				}

				xds.add(recruitmentInfoXd);
				index++;
			}

			super.setItems(xds.toArray());

		} else {
			super.setItems(items);
		}

	}

	@Override
	protected int[] getChildViewIds() {
		return new int[] { android.R.id.title, R.id.view_times, R.id.position, R.id.college, R.id.well_known,
				R.id.hot, R.id.newest, R.id.left, R.id.middle_1, R.id.middle_2, R.id.right, R.id.ad_image, R.id.above };
	}

	@Override
	protected void update(int position, RecruitmentInfoXd item) {

		// A non-null type marks an inserted ad row. Its image comes from the adapter's single
		// advertisement field.
		if (item.getType() != null) {
			updater.imageView(ADS).setVisibility(View.VISIBLE);
			updater.view(REAL_ITEM).setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(advertisement.getImage(), imageView(ADS));
		} else {
			updater.imageView(ADS).setVisibility(View.GONE);
			updater.view(REAL_ITEM).setVisibility(View.VISIBLE);

			// 公司名称(处理省略号)
			textView(ENTERPRISE_NAME).setText(AdapterHelper.getTitle(item.getEnterpriseName()));
			textView(VIEW_TIMES).setText(item.getViewTimes() + "人浏览");
			textView(KEY_WORDS).setText(item.getKeyWords().replace(",", " "));
			textView(COLLEGE).setText(item.getCollege().getName());

			if (item.getWellKnownFlag() > 0) {
				view(WELL_KNOWN).setVisibility(View.VISIBLE);
			} else {
				view(WELL_KNOWN).setVisibility(View.GONE);
			}

			if (item.getHot() == 1) {
				view(HOT).setVisibility(View.VISIBLE);
			} else {
				view(HOT).setVisibility(View.GONE);
			}

			if (item.getNewest() == 1) {
				view(NEWEST).setVisibility(View.VISIBLE);
			} else {
				view(NEWEST).setVisibility(View.GONE);
			}

			// Both labels are hidden first, so a recycled row does not keep the label of its
			// previous item. Only the one chosen below is shown again.
			view(TODAY).setVisibility(View.GONE);
			view(WEEK).setVisibility(View.GONE);

			Timestamp date = item.getDate();
			// The array holds the date, the HH:mm time and the AM/PM marker, in that order.
			String[] ymdhma = formatDate(date);

			// 格式: yyyy-MM-dd HH:mm a
			textView(YYYY_MM_DD).setText(ymdhma[0]);
			// The time and marker are joined without a space.
			textView(HH_SS).setText(ymdhma[1] + ymdhma[2]);

			// 今天,明天还是星期X
			long diff = AdapterHelper.getDiff(date);
			if (diff == 0) {
				// 今天
				textView(TODAY).setVisibility(View.VISIBLE);
				textView(TODAY).setText("(今天)");
			} else if (diff == 1) {
				textView(TODAY).setVisibility(View.VISIBLE);
				textView(TODAY).setText("(明天)");
			} else {
				// 星期X
				Calendar dayWeek = Calendar.getInstance();
				dayWeek.setTime(date);
				int wii = dayWeek.get(Calendar.DAY_OF_WEEK);
				textView(WEEK).setVisibility(View.VISIBLE);
				textView(WEEK).setText("(" + dayNames[wii - 1] + ")");
			}

		}
	}

	/**
	 * Formats with the pattern "yyyy-MM-dd HH:mm a" and splits on spaces, which gives three parts
	 * as long as the marker itself has no space.
	 */
	private String[] formatDate(Timestamp date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return DateUtils.formatDate(calendar, "yyyy-MM-dd HH:mm a").split(" ");
	}

}
