/*
 * Adapts internship postings to list rows. When advertisements are enabled, setItems flags each
 * posting as newest or not and mixes in advertisement rows. Advertisement rows are marked by a
 * non-null type, and update then shows either the ad image or the posting's fields. The bound
 * views come from getChildViewIds, and the constants below index into that array.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.recruitment.adapter;

import android.app.Activity;
import android.view.View;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.miralor.noodles.data.api.Advertisement;
import com.miralor.noodles.data.api.InternshipInfoXd;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeUpdateable;
import com.miralor.noodles.mobile.library.util.DateUtils;
import com.miralor.noodles.mobile.stu.AppContext;
import com.miralor.noodles.mobile.stu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InternshipInfoAdapter extends SingleTypeAdapter<InternshipInfoXd> implements SingleTypeUpdateable {

	/**
	 * Each constant is a position in the array from getChildViewIds, so the two must change
	 * together.
	 */
	private static final int ENTERPRISE_NAME = 0;
	private static final int AREA = 1;
	private static final int PUBLISH_TIME = 2;
	private static final int KEY_WORDS = 3;
	private static final int VIEW_TIMES = 4;
	private static final int WELL_KNOWN = 5;
	private static final int HOT = 6;
	private static final int NEWEST = 7;
	private static final int ADS = 8;
	private static final int ITEM = 9;

	/**
	 * Taken once in the constructor from the first shared advertisement. Every inserted ad row
	 * shows this same image.
	 */
	private Advertisement advertisement;
	private boolean hasAdvertisement;

	public InternshipInfoAdapter(Activity activity, boolean hasAdvertisement) {
		super(activity, R.layout.list_item_internship);
		if (AppContext.sAdvertisements != null && AppContext.sAdvertisements.size() > 0) {
			advertisement = AppContext.sAdvertisements.get(0);
		}

		this.hasAdvertisement = hasAdvertisement;
	}

	@Override
	public void setItems(Object[] items) {
		// Without advertisements, items are passed through untouched and their newest flag is not
		// recomputed.
		if (hasAdvertisement) {
			List<InternshipInfoXd> xds = new ArrayList<InternshipInfoXd>();
			int index = 0;
			for (Object obj : items) {
				InternshipInfoXd internshipInfoXd = (InternshipInfoXd) obj;

				// 判断招聘信息是否是新信息
				if (AdapterHelper.isNewest(internshipInfoXd.getCreatedAt())) {
					internshipInfoXd.setNewest(1);
				} else {
					internshipInfoXd.setNewest(0);
				}

				// 插入广告
				if (index % 15 == 0 && advertisement != null) {
					InternshipInfoXd temp = new InternshipInfoXd();
					temp.setType("advertisement");
					temp.setImg(advertisement.getImage());
					temp.setAdvertisementUrl(advertisement.getUrl());
					// The ad row borrows the publish time of the posting that follows it.
					temp.setPublishTime(internshipInfoXd.getPublishTime());
					xds.add(temp);
				}

				xds.add(internshipInfoXd);
				index++;
			}

			super.setItems(xds.toArray());

		} else {
			super.setItems(items);
		}

	}

	@Override
	protected int[] getChildViewIds() {
		return new int[] { android.R.id.title, R.id.location_sel, R.id.msg_time, R.id.position, R.id.view_times,
				R.id.well_known, R.id.hot, R.id.newest, R.id.ad_image, R.id.above };
	}

	@Override
	protected void update(int position, InternshipInfoXd item) {
		// Only rows built by setItems carry a type, so any non-null type is drawn as an
		// advertisement. The image comes from the advertisement field, not from the row's own img.
		if (item.getType() != null) {
			imageView(ADS).setVisibility(View.VISIBLE);
			view(ITEM).setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(advertisement.getImage(), imageView(ADS));
		} else {
			updater.imageView(ADS).setVisibility(View.GONE);
			updater.view(ITEM).setVisibility(View.VISIBLE);

			// 公司名称(处理省略号)
			textView(ENTERPRISE_NAME).setText(AdapterHelper.getTitle(item.getEnterpriseName()));
			// The character "市" is removed from the area, and the keyword commas below become
			// spaces.
			textView(AREA).setText(item.getArea().replace("市", ""));
			textView(PUBLISH_TIME).setText("发布日期:" + DateUtils.formatDate(item.getPublishTime(), "MM-dd"));
			textView(KEY_WORDS).setText(item.getKeyWords().replace(",", " "));
			// The fake view count is shown here, not the real one.
			textView(VIEW_TIMES).setText(item.getFakeViewTimes() + "人浏览");

			// Each badge's visibility is set in both branches, because recycled rows would
			// otherwise keep the previous item's state.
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
		}
	}

}
