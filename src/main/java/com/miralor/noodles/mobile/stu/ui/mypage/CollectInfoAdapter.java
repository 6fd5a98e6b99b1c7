/*
 * Binds recruitment records into list rows for the collected-items page. The constructor loads the
 * campus and days-remaining format strings once. For each row, update fills twelve child views by
 * index: company, keywords, days until the event, view count, time, address, position and campus.
 * getDateSpace works out the day count, and changeTextColor then colours the number (or the whole
 * "today" text) inside the text already set.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.miralor.noodles.data.api.College;
import com.miralor.noodles.data.api.RecruitmentInfoXd;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeUpdateable;
import com.miralor.noodles.mobile.library.util.DateUtils;
import com.miralor.noodles.mobile.library.util.TypefaceUtils;
import com.miralor.noodles.mobile.stu.R;

import java.util.Calendar;
import java.util.Date;

public class CollectInfoAdapter extends SingleTypeAdapter<RecruitmentInfoXd> implements
		SingleTypeUpdateable {

	private Context context;
	private String RECRUIT_INFO_SURPLUS_DAYS;
	private String RECRUIT_INFO_CAMPUS;

	/**
	 * 集合信息 Adapter
	 * 
	 * @param context
	 */
	public CollectInfoAdapter(Context context) {
		super(context, R.layout.recruitment_info_item_list);
		this.context = context;
		RECRUIT_INFO_CAMPUS = context.getString(R.string.recruitment_info_campus);
		RECRUIT_INFO_SURPLUS_DAYS = context.getString(R.string.recruitment_info_surplus_days);
	}

	@Override
	protected int[] getChildViewIds() {
		// The order here is the index used by updater.textView(n) in update: 0–2 are icons, 3 is
		// company and so on up to 11. Reordering these ids means changing every index in update.
		return new int[] { R.id.recruitment_info_icon_time,
				R.id.recruitment_info_icon_place, R.id.recruitment_info_icon_job,
				R.id.recruitment_info_company, R.id.recruitment_info_field,
				R.id.recruitment_info_amount_time, R.id.recruitment_info_amount_click,
				R.id.recruitment_info_time, R.id.recruitment_info_place,
				R.id.recruitment_info_position, R.id.recruitment_info_campus,
				R.id.recruitment_state };
	}

	@Override
	protected void update(int position, RecruitmentInfoXd item) {
		// The first three views hold icon glyphs, so they get the Octicons typeface, not plain
		// text.
		TypefaceUtils.setOcticons(updater.textView(0), updater.textView(1), updater.textView(2));
		updater.textView(3).setText(item.getEnterpriseName());
		String keyword_field = "";
		// A null or empty keyword string leaves keyword_field empty, and the second check at 65
		// shows "不限" instead.
		if (item.getKeyWords() == null || TextUtils.isEmpty(item.getKeyWords())) {

		} else {
			// Commas become two spaces, e.g. "Java,Android" turns into "Java  Android".
			keyword_field = item.getKeyWords().replace(",", "  ");
		}
		if (keyword_field.length() > 0) {
			keyword_field = keyword_field.substring(0, keyword_field.length() - 1);
		}
		if (item.getKeyWords() == null || TextUtils.isEmpty(item.getKeyWords())) {
			updater.textView(4).setText("不限");
		} else {
			updater.textView(4).setText(keyword_field);
		}
		// The result is a whole-day count from today to the event date. A date later today gives
		// 0, and a date already past gives a negative number.
		int surplus_days = getDateSpace(new Date(), item.getDate());
		// Zero shows the "today" string and colours all of it. Any other value is put into the
		// days format, and only its digits are coloured.
		if (surplus_days == 0) {
			updater.textView(5).setText(context.getString(R.string.recruitment_info_surplus_today));
			changeTextColor(updater.textView(5),
					context.getString(R.string.recruitment_info_surplus_today),
					R.color.exam_room_date);
		} else {
			updater.textView(5).setText(String.format(RECRUIT_INFO_SURPLUS_DAYS, surplus_days));
			changeTextColor(updater.textView(5),
					Integer.toString(surplus_days),
					R.color.exam_room_date);
		}
		updater.textView(6).setText(item.getViewTimes() + "人");
		updater.textView(7).setText(DateUtils.formatToShortTime(item.getDate()));
		updater.textView(8).setText(item.getAddress());
		updater.textView(9).setText(item.getPositionName());
		College college = item.getCollege();
		// With no college the campus view is cleared. A non-empty name is wrapped in the campus
		// format, while an empty name is set as it is.
		if (college != null) {
			String name = college.getName();
			TextView tv = updater.textView(10);
			if (!TextUtils.isEmpty(name)) {
				name = String.format(RECRUIT_INFO_CAMPUS, name);
			}
			tv.setText(name);
		} else {
			updater.textView(10).setText("");
		}
	}

	/**
	 * Colours the first match of keyword in the text the view already shows, so setText must run
	 * first. The start is the length of the text before the first split piece, e.g. "Left 3 days"
	 * split on "3" gives "Left ", so the span is 5..6. When the text begins with the keyword the
	 * first piece is "", giving 0. When the text equals the keyword, split returns an empty array
	 * and start stays 0.
	 */
	private void changeTextColor(TextView textView, String keyword, int color) {
		SpannableStringBuilder style = new SpannableStringBuilder(
				textView.getText().toString());
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
				context.getResources().getColor(color));
		int start = 0;
		if (textView.getText().toString().split(keyword).length != 0)
			start = textView.getText().toString()
					.split(keyword)[0].length();
		int end = start + keyword.length();
		style.setSpan(foregroundColorSpan, start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(style);
	}

	/**
	 * 返回两个日期之间的间隔天数
	 * 
	 * @param firstdate
	 * @param lastdate
	 * @return
	 */
	private int getDateSpace(Date firstdate, Date lastdate) {
		// Both dates are reset to midnight, and the millisecond difference is cut to seconds and
		// then divided into days. For example, today 15:00 and the day after tomorrow 09:00 both
		// become midnight, giving 172800 s, then 172800/3600/24 = 2.
		Calendar calst = Calendar.getInstance();
		Calendar caled = Calendar.getInstance();
		calst.setTime(firstdate);
		caled.setTime(lastdate);
		// 设置时间为0时
		calst.set(Calendar.HOUR_OF_DAY, 0);
		calst.set(Calendar.MINUTE, 0);
		calst.set(Calendar.SECOND, 0);
		caled.set(Calendar.HOUR_OF_DAY, 0);
		caled.set(Calendar.MINUTE, 0);
		caled.set(Calendar.SECOND, 0);
		// 得到两个日期相差的天数
		int days = ((int) (caled.getTime().getTime() / 1000) - (int) (calst
				.getTime().getTime() / 1000)) / 3600 / 24;
		return days;
	}

}
