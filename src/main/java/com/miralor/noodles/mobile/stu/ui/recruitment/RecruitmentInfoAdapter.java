/*
 * Binds each recruitment talk item to a list row whose child views are looked up once through
 * getChildViewIds, so every updater index used in update is a position in that array. The format
 * strings are read from resources in the constructor and reused on every bind. update fills in the
 * company, keywords, a day countdown, a view counter, time, place and campus, then picks a corner
 * badge. getDateSpace supplies the whole-day differences used for both the countdown and the
 * badge.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * 招聘信息列表适配器
 */
public class RecruitmentInfoAdapter extends SingleTypeAdapter<RecruitmentInfoXd> implements SingleTypeUpdateable {

    private static final int[] TRIANGLE_COLOR = {R.color.triangle_red, R.color.triangle_blue, R.color.triangle_yellow};
    private static final int[] LABEL_STRINGS = {R.string.hot, R.string.latest};
    private String RECRUIT_INFO_CAMPUS;
    private String RECRUIT_INFO_SURPLUS_DAYS;
    private String RECRUIT_INFO_VIEW_TIMES;
    private Context context;


    public RecruitmentInfoAdapter(final Context context, final LayoutInflater layoutInflater, int layoutResourceId) {
        super(layoutInflater, R.layout.recruitment_info_item_list);
        this.context = context;
        // These format strings are cached once so each bind skips the resource lookup; they take
        // the campus name, the day count and the view count as arguments.
        RECRUIT_INFO_CAMPUS = context.getString(R.string.recruitment_info_campus);
        RECRUIT_INFO_SURPLUS_DAYS = context.getString(R.string.recruitment_info_surplus_days);
        RECRUIT_INFO_VIEW_TIMES = context.getString(R.string.recruitment_info_view_times);
    }

    private void changeTextColor(TextView textView, String partText, int color) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textView.getText().toString());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);

        int length = 0;
        if (textView.getText().toString().split(partText).length != 0) {
            length = textView.getText().toString().split(partText)[0].length();
        }

        int end = length + partText.length();
        spannableStringBuilder.setSpan(foregroundColorSpan, length, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);
    }

    @Override
    protected int[] getChildViewIds() {
        // The array order fixes the indexes used in update: 0–2 are the icon views, 3 company, 4
        // field, 5 countdown, 6 view count, 7 time, 8 place, 9 position, 10 campus and 11 the
        // badge image.
        return new int[]{R.id.recruitment_info_icon_time, R.id.recruitment_info_icon_place, R.id.recruitment_info_icon_job, R.id.recruitment_info_company, R.id.recruitment_info_field, R.id.recruitment_info_amount_time,
                R.id.recruitment_info_amount_click, R.id.recruitment_info_time, R.id.recruitment_info_place, R.id.recruitment_info_position, R.id.recruitment_info_campus, R.id.recruitment_state};
    }

    @Override
    protected void update(int position, RecruitmentInfoXd item) {
        // The three icon views get the Octicons typeface so their glyph text draws as icons.
        TypefaceUtils.setOcticons(updater.textView(0), updater.textView(1), updater.textView(2));

        // 公司名称
        updater.textView(3).setText(item.getEnterpriseName());

        String keyword_field = "";
        if (item.getKeyWords() != null && !TextUtils.isEmpty(item.getKeyWords())) {
            // Each comma becomes two spaces, and the next step always drops the final character,
            // so "IT,金融," becomes "IT  金融 ".
            keyword_field = item.getKeyWords().replace(",", "  ");
        }

        if (keyword_field.length() > 0) {
            keyword_field = keyword_field.substring(0, keyword_field.length() - 1);
        }

        // 行业领域
        if (item.getKeyWords() != null && !TextUtils.isEmpty(item.getKeyWords())) {
            updater.textView(4).setText(keyword_field);
        } else {
            updater.textView(4).setText("不限");
        }

        // 倒计时
        int surplus_days = getDateSpace(new Date(), item.getDate());

        if (surplus_days == 0) {
            updater.textView(5).setText(context.getString(R.string.recruitment_info_surplus_today));
        } else {
            updater.textView(5).setText(String.format(RECRUIT_INFO_SURPLUS_DAYS, surplus_days));
        }
        updater.textView(5).setTextColor(context.getResources().getColor(R.color.background));

        // 浏览次数
        String times = null;
        // Integer division truncates, so 1999 views show as "1k" and 999 stay "999".
        if (item.getViewTimes() / 1000 > 0) {
            times = item.getViewTimes() / 1000 + "k";
        } else {
            times = "" + item.getViewTimes();
        }
        updater.textView(6).setText(String.format(RECRUIT_INFO_VIEW_TIMES, times));
        updater.textView(6).setTextColor(context.getResources().getColor(R.color.exam_room_date));

        // 演讲时间
        updater.textView(7).setText(DateUtils.formatToShortTime(item.getDate()));

        // 演讲地点
        updater.textView(8).setText(item.getAddress());

        // 招聘岗位
        String positionName = item.getPositionName();
        updater.textView(9).setText(positionName);
        // Only the job icon's visibility follows the position name; an empty or null name hides it
        // with GONE.
        if (TextUtils.isEmpty(positionName)) {
            updater.view(2).setVisibility(View.GONE);
        } else {
            updater.view(2).setVisibility(View.VISIBLE);
        }


        // 宣讲会高校
        College college = item.getCollege();
        if (college != null) {
            String name = college.getName();
            // An empty name is shown as it is rather than wrapped in the campus format.
            name = TextUtils.isEmpty(name) ? name : String.format(RECRUIT_INFO_CAMPUS, name);
            updater.textView(10).setText(name);
        } else {
            updater.textView(10).setText("");
        }

        // 角标
        Log.i("hot", "" + item.getHot());

        // This is the number of days from today to the creation date: 0 means created today, -1
        // yesterday and -2 two days ago.
        int latestDay = getDateSpace(new Date(), item.getCreatedAt());
        if (item.getHot() == 1) {
            updater.imageView(11).setVisibility(View.VISIBLE);
            updater.imageView(11).setImageResource(R.drawable.exam_room_hot_icon);
        } else {
            updater.imageView(11).setVisibility(View.INVISIBLE);
        }
        // This check runs after the hot check, so an item that is both hot and recent shows the
        // new icon in place of the hot icon.
        if (latestDay == 0 || latestDay == -1 || latestDay == -2) {
            updater.imageView(11).setVisibility(View.VISIBLE);
            updater.imageView(11).setImageResource(R.drawable.exam_room_new_icon);
        }

    }

    /**
     * Both dates are moved to midnight so only calendar days count, and the result is lastdate
     * minus firstdate in whole days, truncated toward zero. For example, today to three days later
     * gives 259200 / 86400 = 3.
     */
    private int getDateSpace(Date firstdate, Date lastdate) {

        Calendar calst = Calendar.getInstance();
        Calendar caled = Calendar.getInstance();
        calst.setTime(firstdate);
        caled.setTime(lastdate);
        //设置时间为0时
        calst.set(Calendar.HOUR_OF_DAY, 0);
        calst.set(Calendar.MINUTE, 0);
        calst.set(Calendar.SECOND, 0);
        caled.set(Calendar.HOUR_OF_DAY, 0);
        caled.set(Calendar.MINUTE, 0);
        caled.set(Calendar.SECOND, 0);
        //得到两个日期相差的天数
        int days = ((int) (caled.getTime().getTime() / 1000) - (int) (calst.getTime().getTime() / 1000)) / 3600 / 24;
        return days;
    }
}
