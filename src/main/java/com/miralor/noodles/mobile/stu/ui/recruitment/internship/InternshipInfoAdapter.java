/*
 * Binds internship items to list rows: the company, shortened keyword and area lists, a view
 * counter, the publish date, and a FlowLayout of colored tag labels that is rebuilt on every bind.
 * countSpace and indexOfStr work as a pair to cut a space-separated list after a fixed number of
 * entries. getDateSpace gives the whole-day distance that decides the "latest" tag.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.internship;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.miralor.noodles.data.api.InternshipInfoXd;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeUpdateable;
import com.miralor.noodles.mobile.library.util.DateUtils;
import com.miralor.noodles.mobile.stu.R;
import com.wefika.flowlayout.FlowLayout;

import java.util.Calendar;
import java.util.Date;

/**
 * 实习信息列表适配器
 */
public class InternshipInfoAdapter extends SingleTypeAdapter<InternshipInfoXd> implements SingleTypeUpdateable {

    private String INTERNSHIP_INFO_CAMPUS;
    private String INTERNSHIP_INFO_VIEW_TIMES;
    private Context context;

    public InternshipInfoAdapter(final LayoutInflater layoutInflater) {
        super(layoutInflater, R.layout.internship_info_item_list);
        // The context comes from the inflater, so tag views created later use the same context the
        // rows were inflated with.
        context = layoutInflater.getContext();
        INTERNSHIP_INFO_CAMPUS = context.getString(R.string.recruitment_info_campus);
        INTERNSHIP_INFO_VIEW_TIMES = context.getString(R.string.recruitment_info_view_times);
    }

    @Override
    protected int[] getChildViewIds() {
        // The order fixes the updater indexes: 0 company, 1 place, 2 field, 3 date, 4 view count
        // and 5 the tag FlowLayout.
        return new int[]{R.id.internship_info_company, R.id.internship_info_place, R.id.internship_info_field, R.id.internship_info_time, R.id.internship_info_amount_click
                , R.id.internship_tagView};
    }


    /**
     * 计算空格出现的次数
     *
     * @param content 文字内容
     * @return 返回出现 空格(' ') 的次数
     */
    private int countSpace(String content) {
        char[] chars = content.toCharArray();
        int count = 0;
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ' ') {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the index of the space that brings the count to mSearchIndex, or 0 if the text has
     * fewer spaces. With 5 on "a b c d e f g" it returns 9, and substring(0, 9) keeps "a b c d e".
     */
    private int indexOfStr(int mSearchIndex, String content) {
        char[] chars = content.toCharArray();
        int count = 0;
        int index = 0;
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ' ') {
                count++;
            }
            if (count == mSearchIndex) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    protected void update(int position, InternshipInfoXd item) {
        //公司名称
        updater.textView(0).setText(item.getEnterpriseName());

        String keyword_field = "";
        TextView textField = updater.textView(2);
        if (!TextUtils.isEmpty(item.getKeyWords())) {
            keyword_field = item.getKeyWords().replace(",", " ");
            // More than five spaces means more than five entries when there is no trailing comma,
            // so the text is cut before the fifth space and only the first five entries show.
            if (countSpace(keyword_field) > 5) {
                Log.d("Internship,", " indexOfStr :" + indexOfStr(5, keyword_field));
                textField.setText(keyword_field.substring(0, indexOfStr(5, keyword_field)));
            } else {
                textField.setText(keyword_field);
            }
        } else {
            textField.setText("不限");
        }
        // 浏览次数
        String times = null;
        // Division truncates, so 2500 fake views show as "2k".
        if (item.getFakeViewTimes() / 1000 > 0) {
            times = String.format("%sk", item.getFakeViewTimes() / 1000);
        } else {
            times = Integer.toString(item.getFakeViewTimes());
        }
        updater.textView(4).setText(String.format(INTERNSHIP_INFO_VIEW_TIMES, times));

        // 发布时间
        updater.textView(3).setText(DateUtils.formatDate(item.getPublishTime(), "yyyy-MM-dd"));

        // 实习地点
        if (TextUtils.isEmpty(item.getArea())) {
            updater.textView(1).setText("待定");
        } else {
            String place = item.getArea().replace(",", " ");
            // This is the same cut as for the keywords but after three entries, so "A,B,C,D"
            // becomes "A B C".
            if (countSpace(place) > 2) {
                updater.textView(1).setText(place.substring(0, indexOfStr(3, place)));
            } else {
                updater.textView(1).setText(place);
            }
        }

        int latestDay = getDateSpace(new Date(), item.getPublishTime());

        // Rows are recycled, so the previous item's tags are cleared before new ones are added;
        // otherwise they would pile up.
        FlowLayout flowLayout = (FlowLayout) updater.view(5);

        if (flowLayout.getChildCount() > 0) {
            flowLayout.removeAllViews();
        }

        updateTags(flowLayout, item.getWellKnownFlag(), latestDay, item.getHot());

    }

    /**
     * Tags are added in a fixed order: promote, latest, hot. Both Integer flags are unboxed, so
     * neither may be null.
     */
    private void updateTags(FlowLayout view, Integer wellKnownFlag, int latestDay, Integer hot) {

        if (wellKnownFlag != 0) {
            view.addView(createTextView(R.string.internship_item_promote, R.drawable.internship_flag_yellow));
        }
        // Given the argument order in update, 0 means published today and -1 yesterday.
        if (latestDay == 0 || latestDay == -1) {
            view.addView(createTextView(R.string.internship_item_latest, R.drawable.internship_flag_green));
        }
        if (hot == 1) {
            view.addView(createTextView(R.string.internship_item_hot, R.drawable.internship_flag_red));
        }
    }

    private TextView createTextView(int id, int backgroundResId) {
        // 8 dp is converted to pixels for the current density; at a density of 2 this gives a 16
        // px margin, 8 px horizontal padding and 4 px vertical padding.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        int padding = margin / 2;
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        // Only a left margin is set, which spaces the tags apart horizontally in the FlowLayout.
        params.setMargins(margin, 0, 0, 0);
        TextView textView = new TextView(context);
        textView.setLayoutParams(params);
        textView.setText(id);

        textView.setBackgroundResource(backgroundResId);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setTextColor(context.getResources().getColor(R.color.text_white));
        // The value 12 is in scaled pixels, the default unit of setTextSize(float).
        textView.setTextSize(12);
        return textView;
    }


    /**
     * Both dates are set to midnight, and the method returns lastdate minus firstdate in whole
     * days, truncated toward zero, so a publish time of yesterday gives -1.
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
