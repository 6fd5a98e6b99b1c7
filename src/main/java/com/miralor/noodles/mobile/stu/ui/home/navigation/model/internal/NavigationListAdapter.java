/*
 * Builds the rows of the home navigation list from a Navigation object and turns each row into a
 * view. updateNavigation must be called first: it copies the response into arrays, builds the flat
 * totalItems list, and signals a refresh. The list's order is banner pager, today's info, a
 * hot-company title and its rows, then a suited title and its rows. getView picks a row kind from
 * each Item's type tag. Hot and suited rows reuse recycled views through tagged holders; the other
 * kinds inflate a new view each time.
 */
package com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralor.noodles.data.api.Banner;
import com.miralor.noodles.data.api.Company;
import com.miralor.noodles.data.api.Navigation;
import com.miralor.noodles.data.api.PracticeInfo;
import com.miralor.noodles.data.api.RecruitmentInfoXd;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.home.navigation.view.NavigationFragment;
import com.miralor.noodles.mobile.stu.ui.view.AdvertisementPager;
import com.miralor.noodles.mobile.stu.ui.view.MatchingRateDrawer;
import com.miralor.noodles.mobile.stu.ui.view.RightTriangleView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Row type tags stored in Item.type and switched on in getView and isEnabled.
 */
public class NavigationListAdapter extends BaseAdapter {

    public static final int TYPE_ADVERTISEMENT = 0;
    public static final int TYPE_TODAYINFO = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_HOTITEM = 3;
    public static final int TYPE_SUITEDITEM = 4;

    private LayoutInflater inflater;
    private Context context;
    private Navigation navigation;
    private Banner[] banners;
    private String[] todayInfo;
    private Company[] hotCompanyInfo;
    private PracticeInfo[] practiceInfo;
    private RecruitmentInfoXd[] recruitmentInfo;
    private List<HotCompanyItemInfo> hotItems;
    private List<Object> suitedItems;
    /**
     * Starts empty, so getCount returns 0 until updateNavigation has run.
     */
    private List<Item> totalItems = new ArrayList<Item>();

    private NavigationFragment fragment;

    public NavigationListAdapter(NavigationFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Copies each part of the response into an array. navigation, each wrapper and each data list
     * must be non-null, or this throws. todayInfo index 0 holds the total info and index 1 the
     * delivered resume count, which getTodayInfoView relies on.
     */
    private void initInfo() {
        banners = navigation.getBanners().getData().toArray(new Banner[navigation.getBanners().getData().size()]);
        todayInfo = new String[]{navigation.getTotalInfo(), navigation.getDeliveredResumes()};
        hotCompanyInfo = navigation.getHotCompany().getData().toArray(new Company[navigation.getHotCompany().getData().size()]);
        practiceInfo = navigation.getSuitablePractice().getData().toArray(new PracticeInfo[navigation.getSuitablePractice().getData().size()]);
        recruitmentInfo = navigation.getSuitableRecruitment().getData().toArray(new RecruitmentInfoXd[navigation.getSuitableRecruitment().getData().size()]);
    }

    /**
     * Turns the arrays into row info lists and lays out totalItems. For example, 2 hot companies,
     * 1 recruitment and 1 practice give 10 rows: ad, today, title, hot, hot, title, header string,
     * recruitment, header string, practice.
     */
    private void initItems() {

        hotItems = ItemInfoUtil.getHotCompanyItemInfoList(hotCompanyInfo);
        List<PracticeItemInfo> practiceItemInfoList = ItemInfoUtil.getPracticeItemInfoList(practiceInfo);
        List<RecruitmentItemInfo> recruitmentItemInfoList = ItemInfoUtil.getRecruitmentItemInfoList(recruitmentInfo);

        // Sorts by suited ratio, highest first, because the comparator subtracts t1 from t2. For
        // example, ratios 60, 95 and 80 become 95, 80, 60: compare(60, 95) returns 35, so 60 goes
        // after 95.
        Collections.sort(practiceItemInfoList, new Comparator<PracticeItemInfo>() {
            @Override
            public int compare(PracticeItemInfo t1, PracticeItemInfo t2) {
                return t2.getSuitedRatio() - t1.getSuitedRatio();
            }
        });

        Collections.sort(recruitmentItemInfoList, new Comparator<RecruitmentItemInfo>() {

            @Override
            public int compare(RecruitmentItemInfo t1, RecruitmentItemInfo t2) {
                return t2.getSuitedRatio() - t1.getSuitedRatio();
            }
        });

        // The suited section mixes String section headers with info objects. getSuitedItemView
        // tells them apart with instanceof, so the header strings must stay plain Strings.
        suitedItems = new ArrayList<>();
        suitedItems.add(context.getString(R.string.navigation_career_talk));
        suitedItems.addAll(recruitmentItemInfoList);
        suitedItems.add(context.getString(R.string.navigation_practice));
        suitedItems.addAll(practiceItemInfoList);

        totalItems = new ArrayList<Item>();
        // The advertisement row carries no payload, so its data is null.
        totalItems.add(new Item<>(TYPE_ADVERTISEMENT));
        totalItems.add(new Item<>(TYPE_TODAYINFO, todayInfo));
        totalItems.add(new Item<>(TYPE_TITLE, context.getString(R.string.navigation_hot_company)));
        for (int i = 0; i < hotItems.size(); i++)
            totalItems.add(new Item<>(TYPE_HOTITEM, hotItems.get(i)));
        totalItems.add(new Item<>(TYPE_TITLE, context.getString(R.string.navigation_suited_company)));
        for (int i = 0; i < suitedItems.size(); i++)
            totalItems.add(new Item<>(TYPE_SUITEDITEM, suitedItems.get(i)));
    }


    @Override
    public int getCount() {
        return totalItems.size();
    }

    @Override
    public Object getItem(int position) {
        return totalItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Title rows and the today-info row can't be clicked. The ad and item rows use BaseAdapter's
     * default.
     */
    @Override
    public boolean isEnabled(int position) {
        int type = totalItems.get(position).getType();
        if (type == TYPE_TITLE)
            return false;
        else if (type == TYPE_TODAYINFO)
            return false;
        else
            return super.isEnabled(position);
    }

    /**
     * Returns null if a type tag matches none of the cases, so every Item must use one of the five
     * constants.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Item item = totalItems.get(position);
        View view = null;

        switch (item.getType()) {
            case TYPE_ADVERTISEMENT:
                view = getAdvertisementView(convertView);
                break;
            case TYPE_TODAYINFO:
                view = getTodayInfoView();
                break;
            case TYPE_TITLE:
                view = getTitleView((String) item.getData());
                break;
            case TYPE_HOTITEM:
                view = getHotItemView(convertView, (HotCompanyItemInfo) item.getData());
                break;
            case TYPE_SUITEDITEM:
                view = getSuitedItemView(convertView, item.getData());
                break;
        }

        return view;
    }


    /**
     * Ignores convertView and inflates a new pager on every call. Banner clicks go to the
     * fragment's presenter with the Banner cast back from the pager's item data.
     */
    private View getAdvertisementView(View convertView) {

        View view = inflater.inflate(R.layout.navigation_advertisement, null);
        AdvertisementPager adPager = (AdvertisementPager) view.findViewById(R.id.advertisement_pager);

        adPager.setImages(banners);
        adPager.setScrollAble(true);
        adPager.setDelayedTime(8000L);

        adPager.setOnPagerItemClickListener(new AdvertisementPager.OnPagerItemClickListener() {
            @Override
            public void onPagerItemClick(Object itemData) {
                fragment.getNavigationPresenter().onBannerClick((Banner)itemData);
            }
        });

        return view;
    }

    private View getTodayInfoView() {
        View view = inflater.inflate(R.layout.navigation_function, null);
        TextView tv1 = (TextView) view.findViewById(R.id.navigation_today_information);
        tv1.setText(todayInfo[0]);
        TextView tv2 = (TextView) view.findViewById(R.id.navigation_today_resume);
        tv2.setText(todayInfo[1]);
        return view;
    }

    private View getTitleView(String title) {
        View view = inflater.inflate(R.layout.navigation_layout_title, null);
        TextView tv = (TextView) view.findViewById(R.id.layout_title);
        tv.setText(title);
        return view;
    }

    /**
     * The adapter doesn't override getViewTypeCount, so convertView can come from a row of another
     * kind. The instanceof check on the tag is what keeps a holder from being reused on the wrong
     * layout.
     */
    public View getHotItemView(View convertView, HotCompanyItemInfo hotCompanyItemInfo) {
        HotListViewHolder holder;
        if (null != convertView && convertView.getTag() instanceof HotListViewHolder) {
            holder = (HotListViewHolder) convertView.getTag();
        } else {
            holder = new HotListViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hot_company_list_item, null);
            holder.initView(convertView);
            convertView.setTag(holder);
        }
        holder.initData(hotCompanyItemInfo);

        return convertView;
    }

    /**
     * Header strings inflate a new bar view and don't touch convertView. Other objects reuse a
     * view only if its tag is a SuitedListViewHolder, for the same reason as the hot rows.
     */
    public View getSuitedItemView(View convertView, Object object) {
        View view;
        if (object instanceof String) {
            view = inflater.inflate(R.layout.listview_plus_bar, null);
            TextView tv = (TextView) view.findViewById(R.id.listview_plus_text);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setText((String) object);
        } else {
            SuitedListViewHolder holder;
            if (null != convertView && convertView.getTag() instanceof SuitedListViewHolder) {
                holder = (SuitedListViewHolder) convertView.getTag();
            } else {
                holder = new SuitedListViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.practices_list_item, null);
                holder.initView(convertView);
                convertView.setTag(holder);
            }
            holder.initData(object);
            view = convertView;
        }

        return view;
    }

    /**
     * Replaces all data and rebuilds every row, in this order: initItems reads the arrays that
     * initInfo fills.
     */
    public void updateNavigation(Navigation navigation) {
        this.navigation = navigation;
        initInfo();
        initItems();
        notifyDataSetChanged();
    }

    /**
     * Caches the child views of one hot-company row, so a recycled row isn't looked up again.
     */
    private class HotListViewHolder {
        private RightTriangleView rightTriangleView;
        private ImageView companyIcon;
        private TextView name, date, fame, tag, times, iconFontTag;

        public HotListViewHolder() {
        }

        public void initView(View view) {
            rightTriangleView = (RightTriangleView) view.findViewById(R.id.triangle);
            companyIcon = (ImageView) view.findViewById(R.id.company_image);
            name = (TextView) view.findViewById(R.id.company_title);
            date = (TextView) view.findViewById(R.id.date);
            fame = (TextView) view.findViewById(R.id.fame);
            iconFontTag = (TextView) view.findViewById(R.id.field_icon);
            tag = (TextView) view.findViewById(R.id.field);
            times = (TextView) view.findViewById(R.id.browse_times);
        }

        /**
         * Only ranks 1 to 3 set the triangle. Other ranks hide the triangle.
         */
        public void initData(HotCompanyItemInfo itemInfo) {
            int hotNum = itemInfo.getNum();
            // Visibility is reset first because a recycled row may have hidden the triangle for an
            // earlier rank.
            rightTriangleView.setVisibility(View.VISIBLE);
            switch (hotNum) {
                case 1:
                    rightTriangleView.setTriangle(hotNum + "", R.color.navigation_company_rate_90_100);
                    break;
                case 2:
                    rightTriangleView.setTriangle(hotNum + "", R.color.navigation_company_rate_70_90);
                    break;
                case 3:
                    rightTriangleView.setTriangle(hotNum + "", R.color.navigation_company_rate_50_70);
                    break;
                default:
                    rightTriangleView.setVisibility(View.GONE);
                    break;
            }

            ImageLoader.getInstance().displayImage(itemInfo.getImageUrl(), companyIcon);
            name.setText(itemInfo.getCompanyName());
            date.setText(itemInfo.getDate());
            tag.setText(itemInfo.getKeyWord());
            times.setText(itemInfo.getWatchTimes());
        }
    }

    /**
     * Holds one practices_list_item layout shared by practice and recruitment rows. Each create
     * method shows or hides the fields its kind uses.
     */
    public class SuitedListViewHolder {
        private TextView iconTime, iconLocation, iconFlag, iconWatch;
        private MatchingRateDrawer rateDrawer;
        private TextView name, date, time, school, location, tag, times;

        public void initView(View view) {
            iconTime = (TextView) view.findViewById(R.id.worksInfo_iconFont_time);
            iconLocation = (TextView) view.findViewById(R.id.worksInfo_iconFont_location);
            iconFlag = (TextView) view.findViewById(R.id.worksInfo_iconFont_flag);
            iconWatch = (TextView) view.findViewById(R.id.worksInfo_iconFont_watch);

            rateDrawer = (MatchingRateDrawer) view.findViewById(R.id.rate_view);

            name = (TextView) view.findViewById(R.id.worksInfo_companyName);
            date = (TextView) view.findViewById(R.id.worksInfo_startData);
            time = (TextView) view.findViewById(R.id.worksInfo_startTime);
            school = (TextView) view.findViewById(R.id.worksInfo_startSchool);
            location = (TextView) view.findViewById(R.id.worksInfo_startLocation);
            tag = (TextView) view.findViewById(R.id.worksInfo_worksFlags);
            times = (TextView) view.findViewById(R.id.worksInfo_watchTimes);
        }

        /**
         * Any object that is neither info type leaves the holder unchanged.
         */
        public void initData(Object object) {
            if (object instanceof PracticeItemInfo) {
                PracticeItemInfo data = (PracticeItemInfo) object;
                createPracticeInfo(data);
            } else if (object instanceof RecruitmentItemInfo) {
                RecruitmentItemInfo data = (RecruitmentItemInfo) object;
                createRecruitmentInfoXd(data);
            }
        }

        /**
         * 创建实习信息
         *
         * @param data
         */
        private void createPracticeInfo(PracticeItemInfo data) {
            // Only ratios of 50 or more fill the row. Colour bands are 90–100, 70–89, and anything
            // else at or above 50. For example, 75 takes the 70_90 colour; 120 fits neither range
            // check and gets the 50_70 colour.
            int rate = data.getSuitedRatio();
            if (rate >= 50) {
                if (rate >= 90 && rate <= 100) {
                    rateDrawer.setMatchingRate(rate, context.getResources().getColor(R.color.navigation_company_rate_90_100));
                } else if (rate >= 70 && rate <= 89) {
                    rateDrawer.setMatchingRate(rate, context.getResources().getColor(R.color.navigation_company_rate_70_90));
                } else {
                    rateDrawer.setMatchingRate(rate, context.getResources().getColor(R.color.navigation_company_rate_50_70));
                }

                // Practice rows have no start time or school, so those views are hidden. This also
                // clears anything a recycled recruitment row left showing.
                iconTime.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
                school.setVisibility(View.GONE);

                name.setText(data.getPracticeName());
                date.setText(data.getDate());
                location.setText(data.getLocations());
                // Without keywords the flag is hidden and the tag text cleared.
                if (data.getKeyWords() != null) {
                    iconFlag.setVisibility(View.VISIBLE);
                    tag.setText(data.getKeyWords());
                } else {
                    iconFlag.setVisibility(View.GONE);
                    tag.setText("");
                }
                times.setText(data.getWatchTimes());
            }
        }

        /**
         * 创建校招信息
         *
         * @param data
         */
        private void createRecruitmentInfoXd(RecruitmentItemInfo data) {
            // Uses the same ratio gate and colour bands as createPracticeInfo.
            int rate = data.getSuitedRatio();
            if (rate >= 50) {
                if (rate >= 90 && rate <= 100) {
                    rateDrawer.setMatchingRate(rate, context.getResources().getColor(R.color.navigation_company_rate_90_100));
                } else if (rate >= 70 && rate <= 89) {
                    rateDrawer.setMatchingRate(rate, context.getResources().getColor(R.color.navigation_company_rate_70_90));
                } else {
                    rateDrawer.setMatchingRate(rate, context.getResources().getColor(R.color.navigation_company_rate_50_70));
                }

                // Shown again because a recycled practice row may have hidden them.
                iconTime.setVisibility(View.VISIBLE);
                time.setVisibility(View.VISIBLE);

                name.setText(data.getCompanyName());
                date.setText(data.getDate());
                // The time and its state are joined with no separator.
                time.setText(data.getTime() + data.getTimeState());
                // School is shown when present and hidden when null.
                if (data.getSchool() != null) {
                    school.setVisibility(View.VISIBLE);
                    school.setText("【" + data.getSchool() + "】");
                    school.setTextColor(context.getResources().getColor(R.color.navigation_company_orange));
                } else {
                    school.setVisibility(View.GONE);
                }
                location.setText(data.getLocation());
                // The flag is shown only when the keywords are neither null nor empty.
                if (data.getKeyWords() != null && !data.getKeyWords().equals("")) {
                    iconFlag.setVisibility(View.VISIBLE);
                    tag.setText(data.getKeyWords());
                }
                times.setText(data.getWatchTimes());
            }
        }
    }

    /**
     * A row of totalItems: a type tag plus an optional payload, whose class getView casts to
     * according to the tag.
     */
    public class Item<T> {

        int type;
        T data;

        public Item(int type) {
            this.type = type;
        }

        public Item(int type, T date) {
            this.type = type;
            this.data = date;
        }

        public int getType() {
            return type;
        }

        public T getData() {
            return data;
        }
    }
}
