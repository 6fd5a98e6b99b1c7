/*
 * Builds one list of career-talk rows followed by practice rows for a list view, each group
 * ordered by descending suitability ratio. The constructor copies both input collections into
 * arrays and converts them through ItemInfoUtil. It keeps the merged list fixed from then on, so
 * getCount, getItem and getView all read that same list. getView recycles row views through
 * MyViewHolder, which binds either row type onto one shared layout and switches field visibility
 * per type, because a recycled view may last have shown the other type.
 */
package com.miralor.noodles.mobile.stu.ui.home.navi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miralor.noodles.data.api.PracticeInfo;
import com.miralor.noodles.data.api.RecruitmentInfoXd;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.home.navi.internal.ItemInfoUtil;
import com.miralor.noodles.mobile.stu.ui.home.navi.internal.PracticeItemInfo;
import com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal.RecruitmentItemInfo;
import com.miralor.noodles.mobile.stu.ui.view.MatchingRateDrawer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SuitedPracticeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Array copies of the constructor's collections, read only by getItems.
     */
    private PracticeInfo[] practiceInfos;
    private RecruitmentInfoXd[] recruitmentInfoXds;
    /**
     * Merged row list built once in the constructor; positions given to getItem and getView index
     * into it, and nothing rebuilds it afterwards.
     */
    private List<Object> items;


    /**
     * Converts both arrays into row objects, sorts each group highest ratio first, and returns
     * recruitment rows ahead of practice rows. Example: recruitment ratios 80 and 95 and a
     * practice ratio of 99 come out as 95, 80, 99, because the two groups are never interleaved by
     * ratio.
     */
    private List<Object> getItems() {
        List<PracticeItemInfo> practiceItemInfoList = ItemInfoUtil.getPracticeItemInfoList(practiceInfos);
        List<RecruitmentItemInfo> recruitmentItemInfoList = ItemInfoUtil.getRecruitmentItemInfoList(recruitmentInfoXds);

        // 排序
        Collections.sort(practiceItemInfoList, new Comparator<PracticeItemInfo>() {
            @Override
            public int compare(PracticeItemInfo t1, PracticeItemInfo t2) {
                // Subtracting t1 from t2 gives descending order; Collections.sort is stable, so
                // equal ratios keep their converted order.
                return t2.getSuitedRatio() - t1.getSuitedRatio();
            }
        });

        Collections.sort(recruitmentItemInfoList, new Comparator<RecruitmentItemInfo>() {
            @Override
            public int compare(RecruitmentItemInfo t1, RecruitmentItemInfo t2) {
                return t2.getSuitedRatio() - t1.getSuitedRatio();
            }
        });

        List<Object> resultList = new ArrayList<Object>();
        resultList.addAll(recruitmentItemInfoList);
        resultList.addAll(practiceItemInfoList);
        return resultList;
    }

    /**
     * Both collections must be non-null, since size() is called on them; empty ones give a count
     * of 0. getItems runs last because it reads the arrays assigned just before.
     */
    public SuitedPracticeAdapter(Context context, Collection<PracticeInfo> practiceInfos, Collection<RecruitmentInfoXd> recruitmentInfoXds) {
        this.context = context;
        this.practiceInfos = practiceInfos.toArray(new PracticeInfo[practiceInfos.size()]);
        this.recruitmentInfoXds = recruitmentInfoXds.toArray(new RecruitmentInfoXd[recruitmentInfoXds.size()]);
        items = getItems();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; the list never changes after construction, so each
        // position keeps the same row.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //返回列表项视图
        Object info = getItem(position);
        MyViewHolder viewHolder;
        // A null convertView means no recycled row is available: inflate the layout, look its
        // child views up once and keep the holder in the view's tag so reuse skips findViewById.
        if (convertView == null){
            viewHolder = new MyViewHolder();
            // A null root inflates the layout without attaching it and without layout parameters
            // derived from a parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.practices_list_item,null);
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        // Binding runs on every call, for new and recycled rows alike, so each branch of initData
        // must set every field its row type relies on.
        viewHolder.initData(info);
        return convertView;
    }

    /**
     * Caches one row's child views; as an inner class it reads the adapter's context for colors
     * and strings.
     */
    public class MyViewHolder{
        //列表项控件
        private TextView iconTime;
        private TextView iconLocation;
        private TextView iconFlag;
        private TextView iconWatch;
        private MatchingRateDrawer rateDrawer;
        private TextView school;
        private TextView style;
        private TextView name;
        private TextView date;
        private TextView time;
        private TextView location;
        private TextView tag;
        private TextView times;

        /**
         * Must run once per inflated view before initData; the casts assume each id in
         * practices_list_item has the matching view type.
         */
        public void initView(View baseView){
            iconTime = (TextView) baseView.findViewById(R.id.worksInfo_iconFont_time);
            iconLocation = (TextView) baseView.findViewById(R.id.worksInfo_iconFont_location);
            iconFlag = (TextView) baseView.findViewById(R.id.worksInfo_iconFont_flag);
            iconWatch = (TextView) baseView.findViewById(R.id.worksInfo_iconFont_watch);
            rateDrawer = (MatchingRateDrawer) baseView.findViewById(R.id.rate_view);
            style = (TextView) baseView.findViewById(R.id.worksInfo_style);
            name = (TextView) baseView.findViewById(R.id.worksInfo_companyName);
            date = (TextView) baseView.findViewById(R.id.worksInfo_startData);
            time = (TextView) baseView.findViewById(R.id.worksInfo_startTime);
            school = (TextView) baseView.findViewById(R.id.worksInfo_startSchool);
            location = (TextView) baseView.findViewById(R.id.worksInfo_startLocation);
            tag = (TextView) baseView.findViewById(R.id.worksInfo_worksFlags);
            times = (TextView) baseView.findViewById(R.id.worksInfo_watchTimes);
        }

        /**
         * Dispatches on the row's runtime type; the list holds only these two types, so any other
         * object would leave the row untouched.
         */
        public void initData(Object info){
            if (info instanceof PracticeItemInfo) {
                PracticeItemInfo data = (PracticeItemInfo) info;
                createPracticeInfo(data);
            } else if (info instanceof RecruitmentItemInfo) {
                RecruitmentItemInfo data = (RecruitmentItemInfo) info;

                createRecruitmentInfoXd(data);
            }
        }

        /**
         * Rows under 50 return before any view is written. Ratios 90-100 and 70-89 get their own
         * colors and 50-69 falls to the last color; ratios from ItemInfoUtil top out at 100, since
         * its bonuses sum to 90+4+3+2+1.
         */
        private void createPracticeInfo(PracticeItemInfo data) {
            int ratio = data.getSuitedRatio();
            if (ratio < 50) return;
            if (ratio >= 90 && ratio <= 100) {
                rateDrawer.setMatchingRate(ratio, context.getResources().getColor(R.color.navigation_company_rate_90_100));
            } else if (ratio >= 70 && ratio <= 89) {
                rateDrawer.setMatchingRate(ratio, context.getResources().getColor(R.color.navigation_company_rate_70_90));
            } else {
                rateDrawer.setMatchingRate(ratio, context.getResources().getColor(R.color.navigation_company_rate_50_70));
            }
            style.setText("【" + context.getResources().getString(R.string.navigation_practice) + "】");
            style.setTextColor(context.getResources().getColor(R.color.navigation_company_blue));
            // Hides the time and school views that a recycled career-talk row may have made
            // visible.
            iconTime.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
            school.setVisibility(View.GONE);
            name.setText(data.getPracticeName());
            date.setText(data.getDate());
            location.setText(data.getLocations());
            // The keyword line is shown when keywords are set and hidden otherwise.
            if (data.getKeyWords() != null) {
                iconFlag.setVisibility(View.VISIBLE);
                tag.setText(data.getKeyWords());
            } else {
                iconFlag.setVisibility(View.GONE);
                tag.setText("");
            }
            // watchTimes is already a String, so setText shows it as text rather than taking it as
            // a resource id.
            times.setText(data.getWatchTimes());
        }

        /**
         * Same cut-off and color bands as practice rows, e.g. 91 takes the 90-100 color and 75 the
         * 70-89 color.
         */
        private void createRecruitmentInfoXd(RecruitmentItemInfo data) {
            int ratio = data.getSuitedRatio();
            if (ratio < 50) return;
            if (ratio >= 90 && ratio <= 100) {
                rateDrawer.setMatchingRate(ratio, context.getResources().getColor(R.color.navigation_company_rate_90_100));
            } else if (ratio >= 70 && ratio <= 89) {
                rateDrawer.setMatchingRate(ratio, context.getResources().getColor(R.color.navigation_company_rate_70_90));
            } else {
                rateDrawer.setMatchingRate(ratio, context.getResources().getColor(R.color.navigation_company_rate_50_70));
            }
            // The time fields are made visible for career talks. Practice rows hide them again.
            iconTime.setVisibility(View.VISIBLE);
            time.setVisibility(View.VISIBLE);
            style.setText("【" + context.getResources().getString(R.string.navigation_career_talk) + "】");
            style.setTextColor(context.getResources().getColor(R.color.navigation_company_orange));
            name.setText(data.getCompanyName());
            date.setText(data.getDate());
            // The AM/PM marker is appended with no space, so "2:05" and "PM" show as "2:05PM".
            time.setText(data.getTime() + data.getTimeState());
            // The school label is shown only when a school is set, and hidden otherwise.
            if (data.getSchool() != null) {
                school.setVisibility(View.VISIBLE);
                school.setText("【" + data.getSchool() + "】");
                school.setTextColor(context.getResources().getColor(R.color.navigation_company_orange));
            } else {
                school.setVisibility(View.GONE);
            }
            location.setText(data.getLocation());
            // Keywords show only when non-null and non-empty; otherwise iconFlag and tag keep
            // whatever state they already had.
            if (data.getKeyWords() != null && !data.getKeyWords().equals("")) {
                iconFlag.setVisibility(View.VISIBLE);
                tag.setText(data.getKeyWords());
            }
            times.setText(data.getWatchTimes());
        }
    }
}
